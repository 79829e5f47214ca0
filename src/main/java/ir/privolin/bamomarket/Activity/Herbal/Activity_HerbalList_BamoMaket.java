/*
 * Lists herbal entries page by page and lets the user search them. Two parallel flows follow one
 * pattern: setConnection fills the main list and setConnectionSearch fills the search list. Each
 * is guarded by a loading flag and a more-data flag, and each is called again when the scroll
 * helper reports the last row. doSearch resets the search state, replaces the scroll helper and
 * the adapter field, then loads the first result page. Clearing the search text switches back to
 * the main layout, and tapping a row opens the details screen with that row's id.
 */
package ir.privolin.bamomarket.Activity.Herbal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModHerbal;
import ir.privolin.bamomarket.Classes.NavigationSetting;
import ir.privolin.bamomarket.Classes.onScrollRecycle;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class Activity_HerbalList_BamoMaket extends AppCompatActivity {

    private Context context = this;
    private TextView txtNoData, txtNoDataSearch;
    private ArrayList<ModHerbal> modHerbalLists, modProductSearch;
    private RecyclerView recycler, recyclerSearch;
    private onScrollRecycle onScrollRecycle;
    /**
     * Next page to request for the main list; it starts at 1 and is replaced by the page number
     * the server returns with each non-empty reply.
     */
    private int page = 1;
    /**
     * moreData stops requests once a short or empty page arrives, and isLoadingData keeps a second
     * request from starting while one is pending. showMoreData lets the no-more-data toast appear
     * once; the search flow also sets it, so the two lists share it.
     */
    private boolean moreData = true, isLoadingData = false, showMoreData = true;
    /**
     * Search paging state, mirroring the main-list fields; doSearch resets every one of them for
     * each new query.
     */
    private int pageSearch = 1;
    private boolean moreDataSearch = true, isLoadingDataSearch = false, isSearching = false;
    /**
     * Holds the main list's adapter until the first search, after which doSearch puts the search
     * adapter here.
     */
    private AdRecyclerHerbal adRecyclerHerbal;
    private LinearLayout layoutMainSearch, layoutMainPage;
    private ImageView imgSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_herballist_bamomaket_dr);
        new NavigationSetting(this, context);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtNoData = findViewById(R.id.txtNoData);
        recycler = findViewById(R.id.recyclerHerbal);
        modHerbalLists = new ArrayList<>();

        // When the helper reports the last row, setLoading is called on it and the next main page
        // is requested.
        onScrollRecycle = new onScrollRecycle(context, recycler, new onScrollRecycle.interfaceLast() {
            @Override
            public void last() {
                onScrollRecycle.setLoading();
                setConnection();
            }
        });

        // The click handler looks up the id in modHerbalLists by position, so the adapter must
        // keep using this same list object; new pages are appended to it, never swapped in.
        adRecyclerHerbal = new AdRecyclerHerbal(context, modHerbalLists, new onClickInterface() {
            @Override
            public void setClick(int pos, String that) {
                Intent intent = new Intent(context, Activity_HerbalDetails_BamoMaket.class);
                intent.putExtra("id", modHerbalLists.get(pos).id);
                startActivity(intent);
            }
        });
        recycler.setAdapter(adRecyclerHerbal);
        // Requests page 1 right away; the rows arrive later through the callback.
        setConnection();


        layoutMainSearch = findViewById(R.id.layoutMainSearch);
        layoutMainPage = findViewById(R.id.layoutMainPage);

        // The screen starts in list mode, and the search layout stays hidden until doSearch shows
        // it.
        layoutMainSearch.setVisibility(View.GONE);
        layoutMainPage.setVisibility(View.VISIBLE);
        recyclerSearch = findViewById(R.id.recyclerSearch);
        txtNoDataSearch = findViewById(R.id.txtNoDataSearch);

        imgSearch = findViewById(R.id.imgSearch);
        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_gray));
        EditText edtSearch = findViewById(R.id.edtSearch);
        edtSearch.clearFocus();

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box, including one the user has just cleared, returns to the main list.
                // Any other text only changes the icon and the flag; the search itself waits for
                // the search key or a tap on the icon.
                if (("" + edtSearch.getText().toString()).equals("")) {
                    layoutMainSearch.setVisibility(View.GONE);
                    layoutMainPage.setVisibility(View.VISIBLE);
                    isSearching = false;
                    imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_gray));
                } else {
                    isSearching = true;
                    imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_black));
                }
            }

        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action runs the query; returning false for other
                // actions leaves them to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch("" + edtSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch("" + edtSearch.getText().toString());
            }
        });
    }

    private void setConnection() {
        // A request is made only while more pages may exist and none is pending; once the list is
        // used up, a single no-more-data toast is shown instead.
        if (moreData) {
            if (!isLoadingData) {
                isLoadingData = true;
                showMoreData = true;
                new APIs(context).herbalList(page, new APIs.OnResponseHerbal() {
                    @Override
                    public void onResponse(int numberPage, ArrayList<ModHerbal> listHerbal) {
                        // page still holds the requested number here, so the empty-state text
                        // appears only when the very first page comes back empty; an empty later
                        // page keeps the list visible.
                        if (page == 1 && listHerbal.size() == 0) {
                            recycler.setVisibility(View.GONE);
                            txtNoData.setVisibility(View.VISIBLE);
                        } else {
                            recycler.setVisibility(View.VISIBLE);
                            txtNoData.setVisibility(View.GONE);
                        }
                        isLoadingData = false;
                        // Example: page 1 returns 12 items marked as page 2, so the list grows to
                        // 12, page becomes 2 and more data stays possible. If the next request
                        // then returns 5 items, they are appended, page takes the returned number
                        // and moreData turns false, so the next scroll end shows the toast instead
                        // of making a request.
                        if (listHerbal.size() != 0) {
                            moreData = true;
                            modHerbalLists.addAll(listHerbal);
                            page = numberPage;
                            refreshData();
                        } else {
                            moreData = false;
                        }
                        // A full page is exactly 12 items, and any other size ends paging.
                        if (listHerbal.size() != 12)
                            moreData = false;
                    }

                    private void refreshData() {
                        // A search puts its own adapter in adRecyclerHerbal, so the main list's
                        // adapter is taken from the list itself.
                        recycler.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onResponse(ModHerbal modHerbal) {

                    }
                });
            }
        } else {
            if (showMoreData) {
                Toast.makeText(context, getString(R.string.noMoreData), Toast.LENGTH_SHORT).show();
                showMoreData = false;
            }
        }
    }

    /**
     * Switches to the search layout and restarts paging for a new query; the scroll callback keeps
     * txtToSearch for later pages.
     */
    private void doSearch(String txtToSearch) {
        layoutMainPage.setVisibility(View.GONE);
        layoutMainSearch.setVisibility(View.VISIBLE);

        // A new list object, not a cleared one, so each reply can compare against the object it
        // was started for.
        modProductSearch = new ArrayList<>();
        if (modProductSearch.size() != 0) {
            modProductSearch.clear();
        }
        pageSearch = 1;
        moreDataSearch = true;
        isLoadingDataSearch = false;
        isSearching = true;
        // Only this search pages the list: an earlier search's listener must not ask for its word.
        recyclerSearch.clearOnScrollListeners();
        onScrollRecycle = new onScrollRecycle(context, recyclerSearch, new onScrollRecycle.interfaceLast() {
            @Override
            public void last() {
                onScrollRecycle.setLoading();
                setConnectionSearch(txtToSearch);
            }
        });

        // Stored in the shared adapter field so that the search reply's refreshData notifies this
        // adapter.
        adRecyclerHerbal = new AdRecyclerHerbal(context, modProductSearch, new onClickInterface() {
            @Override
            public void setClick(int pos, String that) {
                Intent intent = new Intent(context, Activity_HerbalDetails_BamoMaket.class);
                intent.putExtra("id", modProductSearch.get(pos).id);
                startActivity(intent);
            }
        });
        recyclerSearch.setAdapter(adRecyclerHerbal);
        recyclerSearch.setVisibility(View.VISIBLE);

        // pageSearch was just set to 1, so this first call empties the list and may show the
        // no-result text.
        setConnectionSearch(txtToSearch);
    }

    private void setConnectionSearch(String txtToSearch) {
        if (moreDataSearch) {
            if (!isLoadingDataSearch) {
                isLoadingDataSearch = true;
                showMoreData = true;
                if (pageSearch == 1) {
                    modProductSearch.clear();
                }
                // Captured before the request so the reply can compare it with the list that is
                // current when it arrives.
                final ArrayList<ModHerbal> searchList = modProductSearch;
                new APIs(context).searchHerbal(pageSearch, "" + txtToSearch, new APIs.OnResponseHerbal() {
                    @Override
                    public void onResponse(int numberPage, ArrayList<ModHerbal> listHerbal) {
                        // Each search starts its own list: a reply to an earlier search is dropped.
                        if (searchList != modProductSearch) return;
                        // Same rules as the main list: only an empty first page shows the
                        // no-result text, and any page not exactly 12 long ends paging.
                        if (pageSearch == 1 && listHerbal.size() == 0) {
                            recyclerSearch.setVisibility(View.GONE);
                            txtNoDataSearch.setVisibility(View.VISIBLE);
                        } else {
                            recyclerSearch.setVisibility(View.VISIBLE);
                            txtNoDataSearch.setVisibility(View.GONE);
                        }
                        isLoadingDataSearch = false;
                        if (listHerbal.size() != 0) {
                            moreDataSearch = true;
                            modProductSearch.addAll(listHerbal);
                            pageSearch = numberPage;
                            refreshData();
                        } else {
                            moreDataSearch = false;
                        }
                        if (listHerbal.size() != 12)
                            moreDataSearch = false;
                    }

                    private void refreshData() {
                        adRecyclerHerbal.notifyDataSetChanged();
                    }

                    @Override
                    public void onResponse(ModHerbal modHerbal) {

                    }
                });
            }
        } else {
            // showMoreData is shared with the main list, so the toast shows once until either
            // loader starts another request.
            if (showMoreData) {
                Toast.makeText(context, getString(R.string.noMoreData), Toast.LENGTH_SHORT).show();
                showMoreData = false;
            }
        }
    }
}
