/*
 * Menu page of the support screen. Four tappable areas call changeReport, changeBack, commentBamo
 * and faq on the hosting Activity_BackUp_BamoMarket to switch pages. A contact section shows phone
 * numbers loaded from APIs.contactUs, and tapping txtPhoneNum expands or collapses them.
 */
package ir.privolin.bamomarket.Activity.BackUp.Fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.Activity.BackUp.Activity_BackUp_BamoMarket;
import ir.privolin.bamomarket.Classes.dismissDialog;
import ir.privolin.bamomarket.R;

public class fr_main extends Fragment {

    private AlertDialog alertDialog;

    public static fr_main newInstance(String data) {
        Bundle args = new Bundle();
        fr_main fragment = new fr_main();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }

    public void tabIsOpening() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fr_backup_main, container,false);
        // Each handler casts getActivity() to Activity_BackUp_BamoMarket. This fragment must
        // therefore be hosted by that activity, or a click throws ClassCastException.
        view.findViewById(R.id.layoutReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_BackUp_BamoMarket)getActivity()).changeReport();
            }
        });
        view.findViewById(R.id.layoutBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_BackUp_BamoMarket)getActivity()).changeBack();
            }
        });
        view.findViewById(R.id.layoutCommentBamo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_BackUp_BamoMarket)getActivity()).commentBamo();
            }
        });
        view.findViewById(R.id.txtFaq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_BackUp_BamoMarket)getActivity()).faq();
            }
        });
        // contact us
        final TextView txtPhoneNum = view.findViewById(R.id.txtPhoneNum);
        final TextView txtPhoneNums = view.findViewById(R.id.txtPhoneNums);
        txtPhoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE switches to VISIBLE. Any other state, INVISIBLE included, is treated
                // as shown and set to GONE.
                if (txtPhoneNums.getVisibility() == View.GONE){
                    txtPhoneNums.setVisibility(View.VISIBLE);
                }else{
                    txtPhoneNums.setVisibility(View.GONE);
                }
            }
        });
        // The numbers are loaded as soon as the view is built, whether or not the section is
        // expanded, so they can already be in place by the first tap.
        APIs api = new APIs(getContext());
        api.contactUs(new APIs.OnResponseST() {
            @Override
            public void onResponse(String response) {
                // The HTML response is parsed and then turned into a plain String by the
                // concatenation, which keeps its text but drops styling and links.
                txtPhoneNums.setText(HtmlCompat.fromHtml(response, HtmlCompat.FROM_HTML_MODE_LEGACY)+"");
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        new dismissDialog(alertDialog);
        super.onDestroy();
    }
}
