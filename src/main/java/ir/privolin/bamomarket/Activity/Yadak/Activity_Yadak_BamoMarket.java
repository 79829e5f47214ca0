package ir.privolin.bamomarket.Activity.Yadak;

import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModProductCatList;
import ir.privolin.bamomarket.Activity.Main.Adapter.AdGridSearchCat;
import ir.privolin.bamomarket.Classes.PicassoDownloadImage;
import ir.privolin.bamomarket.R;

/**
 * The Yadak landing: the Yadak category's logo, title and description, with its subcategories in a
 * grid.
 */
public class Activity_Yadak_BamoMarket extends AppCompatActivity {
    private Context context = this;
    /** The shop's Yadak root category. */
    private final String catId = "6";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yadak_bamomarket);

        findViewById(R.id.imgBack).setOnClickListener(view -> finish());

        new APIs(context).productCatList(catId, new APIs.OnResponseCatList() {
            @Override
            public void onResponse(ModProductCatList modProductCats) {
                ((TextView) findViewById(R.id.txtTitle)).setText(modProductCats.title);
                ((TextView) findViewById(R.id.txtDescription)).setText(modProductCats.description);
                new PicassoDownloadImage(modProductCats.logo, findViewById(R.id.imgLogo));

                GridView gridCat = findViewById(R.id.gridCat);
                // The grid reports each cell as it draws it, not a tap, so nothing is done here.
                gridCat.setAdapter(new AdGridSearchCat(context, modProductCats.modProductCats, (position, subPosition, parentId, id) -> {
                }));
            }
        });
    }
}
