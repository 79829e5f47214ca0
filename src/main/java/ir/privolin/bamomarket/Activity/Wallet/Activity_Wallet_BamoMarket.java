package ir.privolin.bamomarket.Activity.Wallet;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ir.privolin.bamomarket.R;

public class Activity_Wallet_BamoMarket extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_bamomarket);
        findViewById(R.id.imgBack).setOnClickListener(view -> finish());
    }
}
