/*
 * Shows one herbal entry. The id passed in the launching intent is sent to the API, and the reply
 * fills the top title, the description, a web view with the entry's HTML body and the product
 * image. Prefixing the parsed title and description with an empty string turns each into a plain
 * String, so their markup is stripped before display.
 */
package ir.privolin.bamomarket.Activity.Herbal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModHerbal;
import ir.privolin.bamomarket.Classes.PicassoDownloadImage;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;

public class Activity_HerbalDetails_BamoMaket extends AppCompatActivity {
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_herbal_details_bamomaket);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read from the extra that the herbal list puts in its intent; if the extra is absent,
        // null is passed on as is.
        String id = getIntent().getStringExtra("id");
        new APIs(context).herbalDetails(id, new APIs.OnResponseHerbal() {
            @Override
            public void onResponse(ModHerbal modHerbal) {

                ((TextView) findViewById(R.id.titleTop)).setText("" + HtmlCompat.fromHtml(modHerbal.title, HtmlCompat.FROM_HTML_MODE_LEGACY));
                ((TextView) findViewById(R.id.txtTitle1)).setText("" + HtmlCompat.fromHtml(modHerbal.description, HtmlCompat.FROM_HTML_MODE_LEGACY));

                WebView webView = findViewById(R.id.webView);
                webView.getSettings().setJavaScriptEnabled(true);

                // Wrapping the body in a right-to-left element tagged as Persian lays the text out
                // right to left, and the mime string carries the charset so non-ASCII text is read
                // as UTF-8.
                webView.loadData("<html dir=\"rtl\" lang=\"FA\"><body>" + modHerbal.text + "</body></html>", "text/html; charset=utf-8", "UTF-8");
                new PicassoDownloadImage(modHerbal.imgUrl, ((ImageView) findViewById(R.id.imgProduct)));
            }

            // Only the single-entry callback fills this screen; the list form does nothing here.
            @Override
            public void onResponse(int numberPage, ArrayList<ModHerbal> lists) {

            }

        });
    }
}
