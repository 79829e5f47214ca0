/*
 * Shows one product, looked up by the "productId" intent extra, with an image slider, a comment
 * list, a similar-products row and basket controls. onCreate wires the basket listeners first and
 * then calls APIs.productDetails, whose callback fills the views and replaces modProductDetails.
 * Its counterBadge and maxim fields decide in checkToBadge whether an add request is sent. Add and
 * remove go through CheckToBadge, and each callback reads the new count from the returned string.
 * While a request is pending the controls are unclickable and a loading animation takes the
 * count's place.
 */
package ir.privolin.bamomarket.Activity.ShowProduct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.zhpan.bannerview.BannerViewPager;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModBasket;
import ir.privolin.bamomarket.APIs.Model.ModComments;
import ir.privolin.bamomarket.APIs.Model.ModProduct;
import ir.privolin.bamomarket.APIs.Model.ModProductDetails;
import ir.privolin.bamomarket.APIs.Model.ModSlider;
import ir.privolin.bamomarket.APIs.Model.unitName;
import ir.privolin.bamomarket.Activity.AddComments.Activity_AddComments_BamoMarket;
import ir.privolin.bamomarket.Activity.Badge.Activity_Badge_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Adapter.AdRecyclerItemsHoriz;
import ir.privolin.bamomarket.Activity.Main.Adapter.ImageResourceViewHolder;
import ir.privolin.bamomarket.Classes.CheckToBadge;
import ir.privolin.bamomarket.Classes.WrapContentLinearLayoutManager;
import ir.privolin.bamomarket.Classes.calculateShoppingStep;
import ir.privolin.bamomarket.Classes.setSlider;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class Activity_ShowProduct_BamoMarket extends AppCompatActivity {
    /**
     * Animated loading image shown where txtNumberBadge sits while a basket request is pending.
     */
    private ImageView imgLoading;
    private Context context = this;
    private ArrayList<ModSlider>modSliders;
    /**
     * Last basket count read from a CheckToBadge result string.
     */
    private int numberInBadge = 0;
    /**
     * Product images copied into ModSlider items so setSlider can display them.
     */
    private ArrayList<ModSlider>imageProduct;
    private boolean showComment = false;
    /**
     * An empty placeholder until productDetails answers; after that counterBadge is updated from
     * every add and remove result and passed into the next add call.
     */
    private ModProductDetails modProductDetails;
    private Button btnAddToBadge;
    private TextView txtAddBadge;
    private TextView txtRemoveBadge;
    private TextView txtNumberBadge;
    private LinearLayout layoutItemAdded;
    private TextView txtScore;
    private String productId;
    /**
     * Unit name appended after the count; stays empty until details arrive, and also when the unit
     * is "-1".
     */
    private String theUnit = "";
    private BannerViewPager<ModSlider, ImageResourceViewHolder> mViewPager2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showproduct_bamomarket);

        modProductDetails = new ModProductDetails();
        // The activity must be started with a "productId" extra; it is used for the details call,
        // the comment screen and basket removal.
        productId = getIntent().getExtras().getString("productId");

        btnAddToBadge = (Button) findViewById(R.id.btnAddToBadge);
        txtAddBadge = (TextView) findViewById(R.id.txtAddBadge);
        txtRemoveBadge = (TextView) findViewById(R.id.txtRemoveBadge);
        txtNumberBadge = (TextView) findViewById(R.id.txtNumberBadge);
        layoutItemAdded = (LinearLayout) findViewById(R.id.layoutItemAdded);

        imgLoading = (ImageView) findViewById(R.id.imgLoading);
        // DrawableImageViewTarget lets Glide play the animated drawable in imgLoading.
        Glide.with(context).load(R.drawable.dots_gif)
                .into(new DrawableImageViewTarget(imgLoading));


        // The count and +/- controls stay hidden until the first add.
        layoutItemAdded.setVisibility(View.GONE);
        TextView txtTitle =(TextView) findViewById(R.id.txtTitle);
        TextView txtCatTitle =(TextView) findViewById(R.id.txtCatTitle);
        TextView txtBrand =(TextView) findViewById(R.id.txtBrand);
        TextView txtNumberComments =(TextView) findViewById(R.id.txtNumberComments);
        txtScore =(TextView) findViewById(R.id.txtScore);
        TextView txtDescription =(TextView) findViewById(R.id.txtDescription);
        TextView txtLastPrice =(TextView) findViewById(R.id.txtLastPrice);
        TextView txtPercent =(TextView) findViewById(R.id.txtPercent);
        TextView txtPrice =(TextView) findViewById(R.id.txtPrice);
        findViewById(R.id.layoutComments).setVisibility(View.VISIBLE);
        // The basket listeners are attached before the details arrive, so a tap can reach
        // checkToBadge while modProductDetails is still the placeholder.
        addToBadge();
        new APIs(context).productDetails(productId, new APIs.OnResponseDetails() {
            @Override
            public void onResponse(ModProductDetails modProductDetails1) {
                modProductDetails = modProductDetails1;
                txtPrice.setText(modProductDetails.price);
                // The shown price is whatever calculateShoppingStep.cal returns for price and
                // shoppingStep.
                txtPrice.setText(new calculateShoppingStep().cal(modProductDetails.price, modProductDetails.shoppingStep));
                // The HTML is converted with fromHtml and then joined to "", so the view receives
                // a plain String without the styling spans.
                txtDescription.setText(""+ HtmlCompat.fromHtml(modProductDetails.description,HtmlCompat.FROM_HTML_MODE_LEGACY));
                txtTitle.setText(modProductDetails.title);
                ((TextView) findViewById(R.id.titleTop)).setText(modProductDetails.title);
                txtScore.setText(""+modProductDetails.score);
                txtCatTitle.setText(modProductDetails.modProductCats.title);
                // The brand line is hidden when the brand title is null; otherwise the title
                // follows a fixed prefix.
                if (modProductDetails.modBrandList.title == null)
                    txtBrand.setVisibility(View.GONE);
                else
                    txtBrand.setText("\u0628\u0631\u0646\u062f: " + modProductDetails.modBrandList.title);
                txtNumberComments.setText("" + modProductDetails.comments.size() + " \u0646\u0638\u0631");
                // OR-ing the strike-through flag keeps the view's other paint flags.
                txtLastPrice.setPaintFlags(txtLastPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // A discountPrice of "0" leaves the old-price text empty; any other value is shown
                // through the same shoppingStep calculation as the price.
                if (modProductDetails.discountPrice.equals("0")) {
                    txtLastPrice.setText("");
                } else {

                    txtLastPrice.setText("" + modProductDetails.discountPrice);
                    txtLastPrice.setText(new calculateShoppingStep().cal(modProductDetails.discountPrice, modProductDetails.shoppingStep));
                }
                if (modProductDetails.discountPercent.equals("0")) {
                    // INVISIBLE keeps the empty space for the percent label, unlike GONE.
                    txtPercent.setVisibility(View.INVISIBLE);
                } else {
                    txtPercent.setText("%" + modProductDetails.discountPercent);
                }
                modSliders = new ArrayList<>();
                imageProduct = new ArrayList<>();
                for (int i = 0; i < modProductDetails.images.size(); i++) {
                    ModSlider modSlider = new ModSlider();
                    modSlider.id = modProductDetails.images.get(i).id;
                    modSlider.title = modProductDetails.images.get(i).title;
                    modSlider.img = modProductDetails.images.get(i).img;
                    // Every product image gets target "0" because these slides come from the
                    // product's own images.
                    modSlider.target = "0";
                    imageProduct.add(modSlider);
                }
                // An exist value of "0" restyles the add button with the theme colour and
                // background and makes it unclickable.
                if (modProductDetails.exist.equals("0")) {
                    btnAddToBadge.setText("\u0646\u0627\u0645\u0648\u062c\u0648\u062f");
                    btnAddToBadge.setTextColor(context.getResources().getColor(R.color.themeColor));
                    btnAddToBadge.setBackground(context.getResources().getDrawable(R.drawable.bg_themecolor_corner_8));
                    btnAddToBadge.setClickable(false);
                }
                new setSlider(context, (BannerViewPager) findViewById(R.id.sliderImages), imageProduct);
                setComments(modProductDetails.comments);
                setSameProducts(modProductDetails.productsLike);
                // The unit is looked up only when it is not "-1", so counts are shown without a
                // unit in that case.
                if(!modProductDetails.unit.equals("-1"))
                    theUnit = new unitName().get(modProductDetails.unit);
            }
        });

        findViewById(R.id.layoutBadge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The basket screen is opened for a result; onActivityResult reads what it
                // returns.
                startActivityForResult(new Intent(context, Activity_Badge_BamoMarket.class), 1597);
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnAddComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user, as reported by sharedPref.isLogin, reaches the comment
                // screen; others get a toast.
                if(new sharedPref(context).isLogin())
                    startActivity(new Intent(context, Activity_AddComments_BamoMarket.class).putExtra("productId", productId));
                else  Toast.makeText(context, R.string.noLogin, Toast.LENGTH_SHORT).show();
            }
        });



    }
    /**
     * Fills the comment list; both the list and the no-data text are hidden first, then exactly
     * one is shown depending on whether the list is empty.
     */
    private void setComments(ArrayList<ModComments> modComments) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerComments);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        TextView txtNoData = (TextView) findViewById(R.id.txtNoData);
        recyclerView.setVisibility(View.GONE);
        txtNoData.setVisibility(View.GONE);
        if (modComments.size() != 0) {
            // Item clicks are accepted but do nothing.
            recyclerView.setAdapter(new AdRecycCommentsProduct(context, modComments, new onClickInterface() {
                @Override
                public void setClick(int position, String value) {

                }
            }));
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.VISIBLE);

        }
    }



    /**
     * Turns the add button and both +/- labels on or off together, so no second basket request can
     * start while one is pending.
     */
    private void clickable(boolean state) {
        btnAddToBadge.setClickable(state);
        txtAddBadge.setClickable(state);
        txtRemoveBadge.setClickable(state);
    }

    /**
     * Switches to the count layout and shows the loading image, then decides whether to add. A
     * maxim of 0 means no cap, so the add is always sent; otherwise the add is sent only while
     * counterBadge differs from maxim. Example: with maxim 3, a counterBadge of 2 sends the add,
     * and a counterBadge of 3 takes the cap branch.
     */
    private void checkToBadge() {
        clickable(false);
        layoutItemAdded.setVisibility(View.VISIBLE);
        btnAddToBadge.setVisibility(View.GONE);
        txtNumberBadge.setVisibility(View.GONE);
        imgLoading.setVisibility(View.VISIBLE);

        if (modProductDetails.maxim == 0) {
            new CheckToBadge(context).add(modProductDetails.id, modProductDetails.counterBadge, new APIs.OnResponseAddToBadge() {
                        @Override
                        public void onResponse(ModBasket modBasket, String result) {
                            txtNumberBadge.setVisibility(View.VISIBLE);
                            imgLoading.setVisibility(View.GONE);
                            clickable(true);
                            // "1" is shown first and kept if result is not a number; in that case
                            // counterBadge is left unchanged.
                            numberInBadge = 1;
                            txtNumberBadge.setText( "1 " + theUnit);
                            try {
                                // Example: a result of "4" sets numberInBadge and counterBadge to
                                // 4 and shows "4 " followed by the unit.
                                numberInBadge = Integer.parseInt(result);
                                modProductDetails.counterBadge = numberInBadge;
                                txtNumberBadge.setText(result + " " + theUnit);

                            } catch (Exception e) {
                                numberInBadge = 1;
                                txtNumberBadge.setText("1 " + theUnit);
                            }
                        }
                    }
            );
        } else {

            // The cap is checked with inequality against counterBadge, which every successful add
            // or remove updates.
            if (modProductDetails.maxim != modProductDetails.counterBadge) {
                new CheckToBadge(context).add(modProductDetails.id, modProductDetails.counterBadge, new APIs.OnResponseAddToBadge() {
                            @Override
                            public void onResponse(ModBasket modBasket, String result) {
                                clickable(true);
                                txtNumberBadge.setVisibility(View.VISIBLE);
                                imgLoading.setVisibility(View.GONE);
                                numberInBadge = 1;
                                txtNumberBadge.setText("1 " + theUnit);
                                try {
                                    // Same parsing as the uncapped branch: a numeric result
                                    // becomes the new count, anything else falls back to 1.
                                    numberInBadge = Integer.parseInt(result);
                                    modProductDetails.counterBadge = numberInBadge;
                                    txtNumberBadge.setText(result+ " " + theUnit);

                                } catch (Exception e) {
                                    numberInBadge = 1;
                                    txtNumberBadge.setText("1"+ " " + theUnit);
                                }
                            }
                        }
                );
            } else {
                // At the cap no request is sent. The controls are unlocked, the toast appears and
                // the previous count is shown again.
                clickable(true);
                Toast.makeText(context, R.string.reachMax, Toast.LENGTH_SHORT).show();
                imgLoading.setVisibility(View.GONE);
                txtNumberBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wires the basket controls; the add button and the + label both run checkToBadge, and the -
     * label deletes through CheckToBadge.
     */
    private void addToBadge() {
        btnAddToBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkToBadge();
            }
        });

        txtAddBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkToBadge();
            }
        });
        txtRemoveBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickable(false);
                txtNumberBadge.setVisibility(View.GONE);
                imgLoading.setVisibility(View.VISIBLE);
                // Removal is keyed by productId rather than modProductDetails.id, and the result
                // string is parsed as the new count.
                new CheckToBadge(context).delete(productId, new APIs.OnResponseAddToBadge() {
                            @Override
                            public void onResponse(ModBasket modBasket, String result) {
                                clickable(true);
                                txtNumberBadge.setVisibility(View.VISIBLE);
                                imgLoading.setVisibility(View.GONE);
                                numberInBadge = Integer.parseInt(result);
                                modProductDetails.counterBadge = numberInBadge;
                                txtNumberBadge.setText(result+ " " + theUnit);
                                // A count of 0 hides the +/- layout and brings back the add
                                // button, and so does a result of "-1".
                                if (numberInBadge == 0) {
                                    layoutItemAdded.setVisibility(View.GONE);
                                    btnAddToBadge.setVisibility(View.VISIBLE);
                                }
                                if(result.equals("-1")) {
                                    layoutItemAdded.setVisibility(View.GONE);
                                    btnAddToBadge.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                );


            }
        });
    }
    /**
     * Shows similar products in a horizontal list, or hides the whole section when the list is
     * empty.
     */
    private void setSameProducts(ArrayList<ModProduct> sameProducts) {
        if (sameProducts.size() == 0) {
            findViewById(R.id.layoutSameProduct).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layoutSameProduct).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerSameProduct);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Item clicks on similar products are accepted but do nothing here.
            recyclerView.setAdapter(new AdRecyclerItemsHoriz(context, sameProducts, new onClickInterface() {
                @Override
                public void setClick(int position, String value) {

                }
            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever the request code, replaces the score text with the
        // "averageScore" extra.
        if(resultCode == RESULT_OK) {
            txtScore.setText(""+ data.getExtras().getString("averageScore"));
        }
    }
}
