package ir.privolin.bamomarket.Activity.Yadak;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ir.privolin.bamomarket.R;

public class Activity_Yadak_BamoMarket extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yadak_bamomarket);
        findViewById(R.id.imgBack).setOnClickListener(view -> finish());
    }
}
