package ir.privolin.bamomarket.Activity.AboutUs;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.R;

public class Activity_AboutUs_BamoMarket extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus_bamomarket);

        findViewById(R.id.imgBack).setOnClickListener(view -> finish());

        APIs apis = new APIs(this);
        // The body arrives as HTML. fromHtml in legacy mode turns it into styled text, and
        // concatenating it with "" flattens that back to a plain string.
        apis.aboutUs(body -> ((TextView) findViewById(R.id.txtBody))
                .setText("" + HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_LEGACY)));
    }
}
