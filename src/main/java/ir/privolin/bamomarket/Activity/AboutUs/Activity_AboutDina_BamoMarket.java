/*
 * Shows an about screen with an auto-scrolling image banner and three contact rows. onCreate wires
 * the click handlers first, then configures the BannerViewPager, builds six local slides and hands
 * them over with create. The Telegram and Instagram rows open a link from string resources only
 * after IsInstallPackManger finds the app's package, and show a toast otherwise. The email row
 * goes through sendEmail, which opens a chooser and falls back to a toast when none can be
 * started.
 */
package ir.privolin.bamomarket.Activity.AboutUs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zhpan.bannerview.BannerViewPager;

import ir.privolin.bamomarket.APIs.Model.ModSlider;
import ir.privolin.bamomarket.Activity.Main.Adapter.ImageResourceAdapter;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;

public class Activity_AboutDina_BamoMarket extends AppCompatActivity {
    /**
     * Refers to the activity itself and is used for resource and Toast calls, including those
     * inside the click lambdas.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutdina_bamomarket);

        clicks();

        // Setup is split into two chains. The first sets colors, radii, lifecycle, adapter and a
        // 4000 ms interval. The second runs after the slides exist, finishes the style and calls
        // create.
        BannerViewPager bannerViewPager = findViewById(R.id.banner_view);
        bannerViewPager.setIndicatorSlideMode(4)
                .setIndicatorSliderColor(
                        context.getResources().getColor(R.color.colorRed),
                        context.getResources().getColor(R.color.colorBlue))
                .setIndicatorSliderRadius(
                        getResources()
                                .getDimensionPixelOffset(R.dimen.dp_4)
                        , getResources()
                                .getDimensionPixelOffset(R.dimen.dp_5))
                .setLifecycleRegistry(getLifecycle())
                .setAdapter(new ImageResourceAdapter(context.getResources()
                        .getDimensionPixelOffset(R.dimen.dp_15)))
                .setInterval(4000);

        // Six slides cycle through three drawables twice, in the order 1, 2, 3, 1, 2, 3. Each
        // slide is marked local and stores a resource id in locationFile, leaving its other fields
        // null.
        ArrayList<ModSlider> modSliders = new ArrayList<>();

        ModSlider modSlider1 = new ModSlider();
        modSlider1.local = true;
        modSlider1.locationFile = R.drawable.img_slider_about_us_1;
        modSliders.add(modSlider1);

        ModSlider modSlider2 = new ModSlider();
        modSlider2.local = true;
        modSlider2.locationFile = R.drawable.img_slider_about_us_2;
        modSliders.add(modSlider2);

        ModSlider modSlider3 = new ModSlider();
        modSlider3.local = true;
        modSlider3.locationFile = R.drawable.img_slider_about_us_3;
        modSliders.add(modSlider3);

        ModSlider modSlider4 = new ModSlider();
        modSlider4.local = true;
        modSlider4.locationFile = R.drawable.img_slider_about_us_1;
        modSliders.add(modSlider4);

        ModSlider modSlider5 = new ModSlider();
        modSlider5.local = true;
        modSlider5.locationFile = R.drawable.img_slider_about_us_2;
        modSliders.add(modSlider5);

        ModSlider modSlider6 = new ModSlider();
        modSlider6.local = true;
        modSlider6.locationFile = R.drawable.img_slider_about_us_3;
        modSliders.add(modSlider6);

        // This second setIndicatorSlideMode call is the later one, so its value is the one in
        // place when create runs with the six slides.
        bannerViewPager
                .setIndicatorStyle(2)
                .setIndicatorSlideMode(3)
                .setPageStyle(4)
                .setPageMargin(getResources()
                        .getDimensionPixelOffset(R.dimen.dp_15))
                .setRevealWidth(getResources()
                        .getDimensionPixelOffset(R.dimen.dp_10))
                .create(modSliders);
    }

    /**
     * Attaches one listener to each contact row. The two social rows share the same
     * check-then-open pattern and differ only in their string resources.
     */
    private void clicks() {
        findViewById(R.id.linearEmail).setOnClickListener(view -> sendEmail());

        findViewById(R.id.linearTelegram).setOnClickListener(view -> {
            String telegramPackage = getString(R.string.telegramPackage);
            // Opens the link only when the package named by telegramPackage is found. Otherwise
            // the noTelegram toast shows and no intent is sent.
            if (IsInstallPackManger(getApplicationContext(), telegramPackage)) {
                String url = getString(R.string.telegramDina);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } else {
                Toast.makeText(context, R.string.noTelegram, Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.linearInstagram).setOnClickListener(view -> {
            String instagramPackage = getString(R.string.instagramPackage);
            // Same check as the Telegram row, using the Instagram package, link and the noInsta
            // toast.
            if (IsInstallPackManger(getApplicationContext(), instagramPackage)) {
                String url = getString(R.string.instagramDina);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } else {
                Toast.makeText(context, R.string.noInsta, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException. The returned info is discarded.
     */
    private static boolean IsInstallPackManger(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a plain-text send intent addressed to the emailDina resource, with the nazarat
     * subject and an empty body, and then shows it through a chooser.
     */
    protected void sendEmail() {
        String recipient = getString(R.string.emailDina);
        String bcc = "";
        String subject = getString(R.string.nazarat);
        String message = "";
        String[] recipients = {recipient};
        String[] BccRecipients = {bcc};
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_BCC, BccRecipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // If starting the chooser throws ActivityNotFoundException, the noEmail toast shows
        // instead of the exception escaping.
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.sendingEmail)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.noEmail, Toast.LENGTH_SHORT).show();
        }
    }
}
