/*
 * Loads a product by the id passed in the starting intent and shows its title and first image,
 * then lets the user rate it and write a comment. Pressing the add button checks that at least one
 * whole star and some non-blank text were given before sending the comment with the product id.
 * Only a successful send ends the screen, and it hands the new average score back to the caller.
 */
package ir.privolin.bamomarket.Activity.AddComments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModProductDetails;
import ir.privolin.bamomarket.Classes.PicassoDownloadImage;
import ir.privolin.bamomarket.R;

import per.wsj.library.AndRatingBar;

public class Activity_AddComments_BamoMarket extends AppCompatActivity {

    private Context context = this;

    private String productId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcomments_bamomarket);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The screen must be started with a "productId" extra, because getExtras() returns null
        // when the intent carries no extras at all.
        productId = getIntent().getExtras().getString("productId");

        new APIs(context).productDetails(productId, new APIs.OnResponseDetails() {
            @Override
            public void onResponse(ModProductDetails productDetail) {
                ((TextView) findViewById(R.id.txtTitle)).setText(productDetail.title);

                // With an empty image list the image view keeps whatever the layout gives it, and
                // get(0) is never reached.
                if (productDetail.images.size() != 0) {
                    new PicassoDownloadImage(productDetail.images.get(0).img, (ImageView) findViewById(R.id.imgProduct));
                }


            }
        });


        findViewById(R.id.btnAddComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The float rating is cut to an int before being turned to text, so 3.5 stars are
                // sent as "3", and 0.5 becomes "0" and is rejected below.
                String score = ((int) ((AndRatingBar) findViewById(R.id.ratingBar)).getRating()) + "";
                String description = ((EditText) findViewById(R.id.edtDescription)).getText().toString() + "";


                // Zero stars is refused first, so a comment with no rating never reaches the text
                // check or the server.
                if (score.trim().equals("0")) {
                    Toast.makeText(context, "تعداد ستاره های ورودی نمیتواند خالی باشند", Toast.LENGTH_SHORT).show();
                } else if (description.trim().equals("")) {
                    Toast.makeText(context, R.string.cantBeBlank, Toast.LENGTH_SHORT).show();
                } else {
                    new APIs(context).addComment(productId, description, score, new APIs.OnResponseAddComment() {
                        @Override
                        public void onResponse(boolean status, String averageScore) {
                            // A saved comment returns RESULT_OK with the extra "averageScore" and
                            // closes the screen; a failed one keeps it open.
                            if (!status) return;
                            Intent intent = new Intent();
                            intent.putExtra("averageScore", averageScore);
                            setResult(Activity.RESULT_OK, intent);

                            Toast.makeText(context, "نظر شما با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }

            }
        });
    }
}
