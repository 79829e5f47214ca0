/*
 * Wraps the app's server calls. Each public method builds an address from URLs, sends it through
 * setConnection (with posted ModelPost fields where needed) and, when the JSON reply has a true
 * "status", passes dataParser models to a callback interface declared near the end of the class. A
 * false status sends the reply's "msg", or "99", to showErrorMessage, which shows a toast. A null
 * reply or a parse exception is dropped after the stack trace is printed, so most callers get no
 * callback on failure. Paginated calls share the page field, and login calls store the user in
 * sharedPref through saveUser.
 */
package ir.privolin.bamomarket.APIs;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import ir.privolin.bamomarket.APIs.Connection.setConnection;
import ir.privolin.bamomarket.APIs.Model.DayAndTimes;
import ir.privolin.bamomarket.APIs.Model.DayAndTimesDetails;
import ir.privolin.bamomarket.APIs.Model.ModAddress;
import ir.privolin.bamomarket.APIs.Model.ModBasket;
import ir.privolin.bamomarket.APIs.Model.ModBrandList;
import ir.privolin.bamomarket.APIs.Model.ModComments;
import ir.privolin.bamomarket.APIs.Model.ModFaq;
import ir.privolin.bamomarket.APIs.Model.ModHerbal;
import ir.privolin.bamomarket.APIs.Model.ModOrderList;
import ir.privolin.bamomarket.APIs.Model.ModProduct;
import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.APIs.Model.ModProductCatList;
import ir.privolin.bamomarket.APIs.Model.ModProductDetails;
import ir.privolin.bamomarket.APIs.Model.ModSentTicket;
import ir.privolin.bamomarket.APIs.Model.ModSlider;
import ir.privolin.bamomarket.APIs.Model.ModTakhfif;
import ir.privolin.bamomarket.APIs.Model.ModTrack;
import ir.privolin.bamomarket.APIs.Model.ModWallet;
import ir.privolin.bamomarket.APIs.Model.ModelPost;
import ir.privolin.bamomarket.BuildConfig;
import ir.privolin.bamomarket.Classes.ShowMessage;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class APIs {
    /**
     * Shared by brandProduct, search, getProductByCat, orderList, herbalList and searchHerbal.
     * Each stores its page argument here, and its reply handler increments the field before
     * reporting. Two paginated requests in flight on one instance therefore overwrite each other's
     * value, so issue them one at a time or use separate instances. It holds -1 until the first
     * such call.
     */
    private int page = -1;
    private Context context;
    /**
     * Appended after the formatted list address only when sortBy is non-empty. The two
     * placeholders take sortBy then sortType, so the pair ("price", "desc") adds
     * &sortBy=price&sortType=desc.
     */
    private final String sort = "&sortBy=%s&sortType=%s";
    /**
     * Appended when the caller's status flag is true. It always comes after any sort part, so the
     * query order is sort first, then exist.
     */
    private final String existSt = "&exist=true";

    /**
     * The context is kept for later use inside the reply handlers: building requests, sharedPref
     * reads and writes, string resources and toasts all go through it after the request has been
     * sent.
     */
    public APIs(Context context) {
        this.context = context;
    }


    //---------------------------------------------------------------------------------------------
    //MAIN && WONDER
    public void main(final OnResponseMain onResponseMain) {
        // Fetches the home data with the loading flag on. All six lists come from one reply, so a
        // single missing key makes getJSONArray throw. The callback is then skipped entirely
        // rather than called with partial data.
        new setConnection(context, new URLs().urlMain, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                // A null reply ends here. Neither the callback nor any message runs, which is the
                // pattern in most handlers below.
                if (resData != null) {
                    try {
                        // getBoolean throws when "status" is absent or not boolean-like. That
                        // lands in the catch below and is only printed.
                        if (resData.getBoolean("status")) {
                            // The notification array is stored as raw JSON text before the
                            // callback runs, so the callback can already read it back from
                            // sharedPref.
                            new sharedPref(context).setHeaderSubtitle(resData.getJSONArray("notif").toString());
                            // The same "sliders" array is parsed twice with two different selector
                            // strings to produce the second and third lists. Brands are parsed
                            // with a fixed count argument of 5, where brandList lets the caller
                            // choose that number.
                            onResponseMain.onResponse(
                                    new dataParser().modProductCats(resData.getJSONArray("productCat")),
                                    new dataParser().modSliders(resData.getJSONArray("sliders"), "obb", true),
                                    new dataParser().modSliders(resData.getJSONArray("sliders"), "even", true),
                                    new dataParser().modProducts(resData.getJSONArray("product")),
                                    new dataParser().modProducts(resData.getJSONArray("specialSales")),
                                    new dataParser().modBrandList(5, resData.getJSONArray("brands")));

                        } else {
                            // When the server sends no "msg", the code "99" is used.
                            // showErrorMessage treats it as numeric but has no case for it, so the
                            // generic cantGetServer text appears.
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed; the caller receives nothing and no
                        // message is shown.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uses the plain request with the loading flag on and reads the "wonders" array into product
     * models.
     */
    public void listWonder(final OnResponsePage onResponsePage) {
        new setConnection(context, new URLs().urlWonder, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            // There is no page parameter here, so the callback's page is fixed at
                            // 0.
                            onResponsePage.onResponse(new dataParser().modProducts(resData.getJSONArray("wonders")), 0);

                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * This method is used for widget
     *
     * @param onResponseMain
     */

    public void mainWidget(final OnResponseMain onResponseMain) {
        // Same home address as main, but with the loading flag off. It also does not store the
        // notification header. Only the two product lists are parsed; the category, slider and
        // brand slots are null, so receivers shared with main must null-check them.
        new setConnection(context, new URLs().urlMain, false, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseMain.onResponse(null, null, null,
                                    new dataParser().modProducts(resData.getJSONArray("product")),
                                    new dataParser().modProducts(resData.getJSONArray("specialSales")), null);
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    //---------------------------------------------------------------------------------------------
    //CATEGORY && CATEGORY LIST

    public void productCat(String catId, final OnResponseCat onResponseMain) {
        // The category id is substituted into urlCat with String.format. The categories are parsed
        // as a tree and the sliders with the "all" selector.
        new setConnection(context, String.format(new URLs().urlCat, catId), true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        // Both keys are read in one expression, so a reply missing either array
                        // gives no callback at all.
                        if (resData.getBoolean("status")) {
                            onResponseMain.onResponse(new dataParser().modProductCatTree(resData.getJSONArray("productCat")),
                                    new dataParser().modSliders(resData.getJSONArray("sliders"), "all", true));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void productCatList(String catId, final OnResponseCatList onResponseCatList) {
        // Unlike productCat, "productCat" is read here as a JSONObject rather than an array and
        // goes to a different parser method. Passing an array-shaped reply would throw and be
        // printed.
        new setConnection(context, String.format(new URLs().urlCatList, catId), true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseCatList.onResponse(new dataParser().modProductCatsList(resData.getJSONObject("productCat")));

                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void productCatView2(String catId, final OnResponseCatView2 onResponseCatView2) {
        // Requests the same urlCat address as productCat but keeps only the sliders. The category
        // tree in the reply is ignored.
        new setConnection(context, String.format(new URLs().urlCat, catId), true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseCatView2.onResponse(new dataParser().modSliders(resData.getJSONArray("sliders"), "all", true));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void productDetails(String productId, final OnResponseDetails onResponseDetails) {
        // The whole reply object, not a nested key, is given to modProductDetails, so that parser
        // reads its fields from the top level of the response.
        new setConnection(context, String.format(new URLs().urlProductDetails, productId), true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseDetails.onResponse(new dataParser().modProductDetails(resData));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //RegisterPhone  ,RegisterSendCode  , RegisterCheckCode  RegisterCustomer
    public void registerSendCode(String mobile, final OnResponseLogin onResponse) {
        // First step of registration. It posts the mobile number and, on success, passes back the
        // reply's "token", which is the kind of token registerReSendCode, registerCheckCode and
        // registerFinalRegister take as input.
        new setConnection(context, new URLs().urlRegisterPhone, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                // Without braces, the if governs the whole try statement, so a null reply skips
                // parsing and error handling alike.
                if (resData != null)
                    try {
                        boolean ok = resData.getBoolean("status");
                        if (ok) {
                            onResponse.onResponse(resData.getString("token"));
                        } else {
                            // On a failed status, if sharedPref records the login stage as
                            // "rcRegister", the error is suppressed and the callback receives an
                            // empty string instead. Callers must treat "" as this case rather than
                            // as a real token.
                            if (new sharedPref(context).getStatusLogin().equals("rcRegister")) {
                                onResponse.onResponse("");
                            } else
                                showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }, new ModelPost("mobile", mobile));
    }

    public void registerReSendCode(String mobile, String token, final OnResponseLogin onResponse) {
        // Posts the mobile number together with the token from the earlier step and passes the
        // reply's "token" to the callback. Every failure shows a message; there is no stage check
        // here.
        new setConnection(context, new URLs().urlLoginResendRCode, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null)
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(resData.getString("token"));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }, new ModelPost("mobile", mobile), new ModelPost("token", token));
    }

    public void registerCheckCode(String rCode, String token, final OnResponseLogin onResponse) {
        // Posts the typed code with the token. Nothing is stored here; only the reply's "token" is
        // passed on.
        new setConnection(context, new URLs().urlLoginCheckRCode, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null)
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(resData.getString("token"));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }, new ModelPost("rCode", rCode), new ModelPost("token", token));
    }

    /**
     * Posts mobile, name, family (sent as "lastName") and token. On success, saveUser writes the
     * "customer" object to sharedPref before the callback runs, and the callback receives an empty
     * string. If saving fails, a fixed Persian retry message is shown instead.
     */
    public void registerFinalRegister(String mobile, String token, String name, String family, final OnResponseLogin onResponseLogin) {
        new setConnection(context, new URLs().urlLoginRegisterCustomer, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null)
                    try {
                        if (resData.getBoolean("status")) {
                            if (saveUser(resData.getJSONObject("customer")))
                                onResponseLogin.onResponse("");
                            else
                                showErrorMessage("لطفا مجددا تلاش کنید");
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike most handlers here, a parse failure also shows the cantGetServer
                        // text. A reply whose "customer" key is missing therefore still produces a
                        // visible message.
                        showErrorMessage(context.getString(R.string.cantGetServer));
                    }
            }
        }, new ModelPost("mobile", mobile), new ModelPost("name", name), new ModelPost("lastName", family), new ModelPost("token", token));
    }

    /**
     * Login counterpart of registerSendCode. A failed status becomes an empty-string callback when
     * sharedPref's login stage is "rcLogin"; otherwise the server message is shown.
     */
    public void loginSendCode(String mobile, final OnResponseLogin onResponse) {
        new setConnection(context, new URLs().urlLoginCustomer, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null)
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(resData.getString("token"));
                        } else {
                            if (new sharedPref(context).getStatusLogin().equals("rcLogin"))
                                onResponse.onResponse("");
                            else
                                showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }, new ModelPost("mobile", mobile));
    }

    /**
     * Posts to the same urlLoginCustomer address as loginSendCode, adding the token field. There
     * is no stage check, so every failed status shows a message.
     */
    public void loginResendCode(String mobile, String token, final OnResponseLogin onResponse) {
        new setConnection(context, new URLs().urlLoginCustomer, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null)
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(resData.getString("token"));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }, new ModelPost("mobile", mobile), new ModelPost("token", token));
    }

    /**
     * Checks the login code with the token.
     */
    public void loginCheckCode(String rCode, String token, final OnResponseLogin onResponse) {
        new setConnection(context, new URLs().urlCheckLoginCustomer, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null)
                    try {
                        if (resData.getBoolean("status")) {
                            // The user is saved first. The callback then gets the reply's
                            // top-level "token", which is a separate field from the customer token
                            // saveUser stores.
                            if (saveUser(resData.getJSONObject("customer")))
                                onResponse.onResponse(resData.getString("token"));
                            else
                                showErrorMessage("لطفا مجددا تلاش کنید");
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }, new ModelPost("rCode", rCode), new ModelPost("token", token));
    }

    /**
     * Copies the customer JSON into a sharedPref model and stores it, returning true only when
     * every step completed. The six fields read with getString are required: if any is absent,
     * getString throws, setUserData is never reached, nothing is stored and false comes back.
     * Email and birth date are optional and default to empty strings.
     */
    private boolean saveUser(JSONObject data) {
        boolean ok = false;
        try {
            sharedPref.sharedPrefModel user = new sharedPref.sharedPrefModel();
            user.id = data.getString("id");
            user.name = data.getString("name");
            user.family = data.getString("lastName");
            user.username = data.getString("userName");
            user.token = data.getString("token");
            user.mobile = data.getString("mobile");
            if (!data.has("email")) {
                user.email = "";
            } else {
                user.email = data.getString("email");
            }
            if (!data.has("birthDate")) {
                user.birthDate = "";
            } else {
                user.birthDate = data.getString("birthDate");
            }
            // Carries the push token already held in sharedPref into the new user record, so
            // replacing the user data keeps that value.
            user.tokenFirebase = new sharedPref(context).getTokenFireBase();
            new sharedPref(context).setUserData(user);
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }

    /**
     * Header GET of the logout address. On success, the callback receives the text of the reply's
     * status field.
     */
    public void logout(final OnResponseLogin onResponse) {
        new setConnection(context, new URLs().urlLogout, true, false).connectStringRequestHeader("get", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {

                try {
                    if (resData.getBoolean("status")) {
                        onResponse.onResponse(resData.getString("status"));
                    } else {
                        showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the "disArr" array into discount models.
     */
    public void listTakhfif(final OnResponseTakhfif onResponseTakhfif) {
        new setConnection(context, new URLs().urlTakhfif, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            // This interface's single method is named onResponseTakhfif rather
                            // than onResponse, unlike every other callback here.
                            onResponseTakhfif.onResponseTakhfif(new dataParser().modTakfif(resData.getJSONArray("disArr")));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loading flag off. Posts the product id and receives the whole updated basket, which the
     * callback gets with an empty message string.
     */
    public void deleteFromBasket(String productId, final OnResponseAddToBadge onResponseAddToBadge) {
        new setConnection(context, new URLs().urlDeleteFromBasket, false, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseAddToBadge.onResponse(new dataParser().modBasket(resData.getJSONObject("basket")), "");
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new ModelPost("productId", productId));
    }

    /**
     * Same request shape and reply handling as deleteFromBasket, sent to urlDeleteBasketItem.
     */
    public void deleteFromAnItemBasket(String productId, final OnResponseAddToBadge onResponseAddToBadge) {
        new setConnection(context, new URLs().urlDeleteBasketItem, false, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseAddToBadge.onResponse(new dataParser().modBasket(resData.getJSONObject("basket")), "");
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new ModelPost("productId", productId));
    }

    //---------------------------------------------------------------------------------------------
    //viewBadge | addToBadge

    public void viewBadge(final OnResponseAddToBadge onResponseAddToBadge) {
        // Header GET of the basket with the loading flag on. A false status shows no message here,
        // unlike the other handlers.
        new setConnection(context, new URLs().urlViewBasket, true, false).connectStringRequestHeader("get", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                try {
                    if (resData != null) {
                        if (resData.getBoolean("status")) {
                            if (!resData.toString().equals("[]")) {
                                onResponseAddToBadge.onResponse(new dataParser().modBasket(resData.getJSONObject("basket")), "");
                            } else
                                showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only type 0 turns the loading flag on; any other value, for example 1, posts without it. The
     * reply's full "basket" is parsed and passed with an empty message.
     */
    public void addToBadge(String productId, int type, final OnResponseAddToBadge onResponseAddToBadge) {
        boolean withLoading = type == 0;
        new setConnection(context, new URLs().urlAddToBasket, withLoading, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseAddToBadge.onResponse(new dataParser().modBasket(resData.getJSONObject("basket")), "");
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new ModelPost("productId", productId));
    }

    //---------------------------------------------------------------------------------------------
    //Address
    public void getAddress(final OnResponseAddress OnResponseAddress) {
        // Header GET returning the user's "addresses" array parsed into address models.
        new setConnection(context, new URLs().urlGetAddress, true, false).connectStringRequestHeader("get", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            OnResponseAddress.onResponse(new dataParser().modAddress(resData.getJSONArray("addresses")));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posts the six address fields unchanged, so any formatting of the coordinates is the caller's
     * job.
     */
    public void createAddress(String addressTitle, String recipientsAddress, String postalCode, String plaque, String latitude, String longitude, final OnResponse onResponse) {
        new setConnection(context, new URLs().urlCreateAddress, true, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        // status is stored in a local that is only passed on inside the true
                        // branch, so the callback always receives true.
                        boolean status = resData.getBoolean("status");
                        if (status) {
                            onResponse.onResponse(status);
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new ModelPost("addressTitle", addressTitle), new ModelPost("recipientsAddress", recipientsAddress), new ModelPost("postalCode", postalCode), new ModelPost("plaque", plaque), new ModelPost("latitude", latitude), new ModelPost("longitude", longitude));
    }

    /**
     * The address id goes into the address through String.format, and the request is a header GET
     * rather than a post.
     */
    public void deleteAddress(String addressId, final OnResponse onResponse) {
        new setConnection(context, String.format(new URLs().urlDeleteAddress, addressId), true, false).connectStringRequestHeader("get", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        boolean status = resData.getBoolean("status");
                        if (status) {
                            onResponse.onResponse(status);
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uses the same URL formatting as deleteAddress and the same six posted fields as
     * createAddress. On success the callback only gets true.
     */
    public void updateAddress(String addressId, String addressTitle, String recipientsAddress, String postalCode, String plaque, String latitude, String longitude, final OnResponse onResponse) {
        new setConnection(context, String.format(new URLs().urlUpdateAddress, addressId), true, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        boolean status = resData.getBoolean("status");
                        if (status) {
                            onResponse.onResponse(status);
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new ModelPost("addressTitle", addressTitle), new ModelPost("recipientsAddress", recipientsAddress), new ModelPost("postalCode", postalCode), new ModelPost("plaque", plaque), new ModelPost("latitude", latitude), new ModelPost("longitude", longitude));
    }

    //---------------------------------------------------------------------------------------------
    //--discount
    public void discount(final int page, final OnResponsePage onResponsePage) {
        // The page is formatted into the address and echoed to the callback unchanged. By
        // contrast, search and brandProduct return page + 1. The shared page field is not touched
        // here.
        new setConnection(context, String.format(new URLs().urlDiscounts, page), true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponsePage.onResponse(new dataParser().modProducts(resData.getJSONArray("dpls")), page);
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //---------------------------------------------------------------------------------------------
    //wallet
    public void showHTMLText(String api, final APIs.OnResponseST onResponseST) {
        // The api suffix is concatenated onto urlMain, not formatted, so no separator is added
        // between them. The callback gets the text of data.description.
        new setConnection(context, new URLs().urlMain + api, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null)
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseST.onResponse(resData.getJSONObject("data").getString("description"));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });
    }

    /**
     * Posts the amount as "transactionAmount". The callback receives true only on success and is
     * not called otherwise.
     */
    public void addWallet(String price, OnResponse onResponse) {
        new setConnection(context, new URLs().urlAddWallet, true, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(true);
                        } else
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new ModelPost("transactionAmount", price));
    }

    /**
     * A header GET that also carries the amount as a posted field. The whole reply goes to
     * modWallet rather than a nested key.
     */
    public void viewWallet(String price, final OnResponseViewWallet onResponseViewWallet) {
        new setConnection(context, new URLs().urlViewWallet, true, false).connectStringRequestHeader("get", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseViewWallet.onResponse(new dataParser().modWallet(resData));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new ModelPost("transactionAmount", price));
    }

    //---------------------------------------------------------------------------------------------
    //brand
    public void brandList(final int numShow, final APIs.OnResponseBrandList onResponseBrandList) {
        // numShow is passed to modBrandList together with the "brands" array; main passes 5 in the
        // same position.
        new setConnection(context, new URLs().urlBrandList, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseBrandList.onResponse(new dataParser().modBrandList(numShow, resData.getJSONArray("brands")));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the address from urlBrandProduct2 formatted with the brand id and page. It adds the
     * sort part when sortBy is non-empty and the exist part when status is true. Example: p 0,
     * sortBy "price", sortType "asc" and status true give the formatted address followed by
     * &sortBy=price&sortType=asc&exist=true, with the loading flag on; a good reply reports page
     * 1. sortBy must not be null, because equals is called on it outside any try.
     */
    public void brandProduct(String brandId, int p, String sortBy, String sortType, boolean status, final APIs.OnResponseBrandProduct onResponseBrandProduct) {
        // Stored in the shared field so the reply handler can increment it; only page 0 shows
        // loading.
        page = p;
        boolean withLoading = page == 0;
        String api;

        if (!sortBy.equals("")) {
            api = String.format(new URLs().urlBrandProduct2, brandId, page) + String.format(sort, sortBy, sortType);
        } else {
            api = String.format(new URLs().urlBrandProduct2, brandId, page);
        }

        if (status) api += existSt;

        // This uses the plain request without an explicit method, like the other product lists.
        new setConnection(context, api, withLoading, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            // Incremented before the callback, so the value passed is the next
                            // page to request. The first two callback arguments are always null
                            // here.
                            page++;
                            onResponseBrandProduct.onResponse(null, null, new dataParser().modProducts(resData.getJSONArray("productSearch")), page);
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //---------------------------------------------------------------------------------------------
    //search
    public void search(int p, String query, String sortBy, String sortType, boolean status, final APIs.OnResponseSearch onResponseSearch) {
        // Same address building as brandProduct, using urlSearch formatted with the query and
        // page. String.format inserts the query text unchanged, and sortBy must not be null for
        // the same reason as in brandProduct.
        page = p;
        boolean withLoading = page == 0;
        String api;

        if (!sortBy.equals("")) {
            api = String.format(new URLs().urlSearch, query, page) + String.format(sort, sortBy, sortType);
        } else {
            api = String.format(new URLs().urlSearch, query, page);
        }

        if (status) api += existSt;

        new setConnection(context, api, withLoading, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            // After this increment, the callback's page is one more than the page
                            // just loaded, e.g. 3 after requesting 2.
                            page++;
                            onResponseSearch.onResponse(new dataParser().modProducts(resData.getJSONArray("productSearch")), page);
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same paging pattern over urlProductListByCat. Besides success, two outcomes call back with a
     * null list and page -1: a null reply, and a false status whose "proCat" is false. Callers
     * must handle that null list.
     */
    public void getProductByCat(String catId, int p, String sortBy, String sortType, boolean status, final OnResponsePage onResponsePage) {
        page = p;
        boolean withLoading = page == 0;
        String api;

        if (!sortBy.equals("")) {
            api = String.format(new URLs().urlProductListByCat, catId, page) + String.format(sort, sortBy, sortType);
        } else {
            api = String.format(new URLs().urlProductListByCat, catId, page);
        }

        if (status) api += existSt;

        new setConnection(context, api, withLoading, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                try {
                    if (resData != null) {
                        if (resData.getBoolean("status")) {
                            page++;
                            onResponsePage.onResponse(new dataParser().modProducts(resData.getJSONArray("product")), page);
                        } else if (!resData.getBoolean("proCat")) {
                            onResponsePage.onResponse(null, -1);
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } else {
                        onResponsePage.onResponse(null, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //---------------------------------------------------------------------------------------------
    //comment

    public void addComment(String productId, String text, String score, final APIs.OnResponseAddComment onResponseAddComment) {
        // Posts product id, text and score. The callback gets true with a null text, while
        // commentCourier passes an empty string in the same slot.
        new setConnection(context, new URLs().urlProductComment, true, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseAddComment.onResponse(true, null);
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new ModelPost("productId", productId), new ModelPost("text", text), new ModelPost("score", score));
    }

    /**
     * Plain GET of the shop-wide "comments" array, parsed by modComment.
     */
    public void commentsShop(final APIs.OnResponseComments onResponse) {
        new setConnection(context, new URLs().urlCommentsShop, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(new dataParser().modComment(resData.getJSONArray("comments")));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The order and courier ids go into the address. Score and the cleaned list are posted, the
     * list under the field "cm". text must not be null, since split runs before any try.
     */
    public void commentCourier(String orderId, String courierId, String text, String score, final APIs.OnResponseAddComment onResponse) {
        // drop empty entries from the comma separated list
        String[] result = text.split(",");
        String c = "";
        // Example: text "a,,b" splits to a, empty, b and yields c = "a,b,". Every kept entry gets
        // a trailing comma, including the last one.
        for (String aResult : result) {
            if (!aResult.equals("")) c += aResult + ",";
        }

        new setConnection(context, String.format(new URLs().urlCourierScoreComment, orderId, courierId), true, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(true, "");
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Here a parse failure also shows the cantGetServer text.
                        showErrorMessage(context.getString(R.string.cantGetServer));
                    }
                }

            }
        }, new ModelPost("score", score), new ModelPost("cm", c));
    }

    //---------------------------------------------------------------------------------------------
    //Scheduling


    public void checkDiscountCode(String dCode, final OnResponseCheckDiscountCode onResponseCheckDiscountCode) {
        // Posts the discount code and passes on only the first parsed entry of "discountCode". An
        // empty array makes get(0) throw, which is caught and printed, so nothing reaches the
        // callback.
        new setConnection(context, new URLs().urlCheckDiscount, true, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseCheckDiscountCode.onResponse(new dataParser().modTakfif(resData.getJSONArray("discountCode")).get(0));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new ModelPost("dCode", dCode));
    }

    public void badgeScheduling(final OnResponseDayAndTimes onResponseDayAndTimes) {
        // Loading flag off. The whole reply, not a nested key, goes to modDayAndTimes.
        new setConnection(context, new URLs().urlDayAndTimes, false, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseDayAndTimes.onResponse(new dataParser().modDayAndTimes(resData));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public void timeScheduling(int dayId, final OnResponseTimeScheduling onResponseTimeScheduling) {
        // The day id is formatted into urlScheduling and the loading flag is on. The whole reply
        // is parsed by modTimeScheduling into the DayAndTimesDetails list.
        new setConnection(context, String.format(new URLs().urlScheduling, dayId), true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponseTimeScheduling.onResponse(new dataParser().modTimeScheduling(resData));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    //---------------------------------------------------------------------------------------------
    //order
    public void order(int dayId, int timeId, String addressId,
                      String sendMethod, String dCode, String recipientsName,
                      String recipientsPhone, String recipientsMobiles, int instantSend,
                      final APIs.OnResponse onResponse) {
        // Every field is posted as text by concatenating it with "". Ints become their decimal
        // form, and a null String argument becomes the literal text "null" rather than an empty
        // value. The callback only ever receives true.
        new setConnection(context, new URLs().urlOrder, true, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(true);
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new ModelPost("dayId", dayId + ""),
                new ModelPost("timeId", timeId + ""),
                new ModelPost("addressId", addressId + ""),
                new ModelPost("sendMethod", sendMethod + ""),
                new ModelPost("dCode", dCode + ""),
                new ModelPost("recipientsName", recipientsName + ""),
                new ModelPost("recipientsPhone", recipientsPhone + ""),
                new ModelPost("recipientsMobiles", recipientsMobiles + ""),
                new ModelPost("instantSend", instantSend + ""));
    }
    //---------------------------------------------------------------------------------------------

    /**
     * This method is used to send tickets to the shop
     *
     * @param subject
     * @param text
     * @param onResponse
     */

    public void ticket(String subject, String text, final OnResponse onResponse) {
        // Two chained header posts. The first creates a ticket from the subject. Only when it
        // succeeds is a second post sent to urlTicketMsg, formatted with the returned "id" and
        // carrying that id, an empty attachment and the text. The callback fires only after both
        // replies succeed.
        new setConnection(context, new URLs().urlTicket, true, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            // The inner handler's parameter shadows the outer resData, so only the
                            // second reply is visible inside it. The text argument is captured
                            // from the enclosing method.
                            new setConnection(context, String.format(new URLs().urlTicketMsg, resData.getString("id")), true, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
                                @Override
                                public void onResponse(JSONObject resData) {
                                    if (resData != null) {
                                        try {
                                            if (resData.getBoolean("status")) {
                                                onResponse.onResponse(true);
                                            } else {
                                                showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }, new ModelPost("ticketId", resData.getString("id")),
                                    new ModelPost("attachment", ""), new ModelPost("text", text));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception in the outer handler, such as a missing "id", shows "99",
                        // which showErrorMessage maps to the cantGetServer text.
                        showErrorMessage("99");
                    }
                }

            }
        }, new ModelPost("subject", subject));
    }

    /**
     * Posts the text with a fixed marketId of "1". Parse failures show the generic error through
     * the code "99".
     */
    public void commentToBamo(String text, final OnResponse onResponse) {
        new setConnection(context, new URLs().urlMarketComment, true, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(true);
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorMessage("99");
                    }
                }

            }
        }, new ModelPost("marketId", "1"), new ModelPost("text", text));
    }

    /**
     * Plain GET of "faqCats", parsed into FAQ category models.
     */
    public void faq(final APIs.OnResponseFaq onResponse) {
        new setConnection(context, new URLs().urlFaq, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(new dataParser().modFaq(resData.getJSONArray("faqCats")));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reads data.description, as showHTMLText does, from urlAboutUs.
     */
    public void aboutUs(final APIs.OnResponseAboutUs onResponse) {
        new setConnection(context, new URLs().urlAboutUs, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            String text = resData.getJSONObject("data").getString("description");
                            onResponse.onResponse(text);
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Runs only for a logged-in user. It posts the stored push token as "apiKey" plus device
     * properties from getInfoDevice, then refreshes the stored user from the reply. When not
     * logged in, the callback gets true at once and no request is sent. A false status or null
     * reply also gets true, followed by a sharedPref logout, so the callback cannot tell these
     * outcomes apart by its argument.
     */
    public void updateCustomer(final OnResponse onResponseData) {
        if (new sharedPref(context).isLogin()) {
            new setConnection(context, new URLs().urlUpdateCustomer, true, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
                @Override
                public void onResponse(JSONObject resData) {
                    try {
                        if (resData != null) {
                            if (resData.getBoolean("status")) {
                                // If saveUser fails, no callback runs at all, unlike the failure
                                // branches below.
                                if (saveUser(resData.getJSONObject("customer"))) {
                                    onResponseData.onResponse(true);
                                }
                            } else {
                                // The callback runs before the logout, so code inside it still
                                // sees the old login state.
                                onResponseData.onResponse(true);
                                new sharedPref(context).logout();
                            }
                        } else {
                            onResponseData.onResponse(true);
                            new sharedPref(context).logout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new ModelPost("apiKey", new sharedPref(context).getTokenFireBase()), new ModelPost("board", getInfoDevice("BOARD")), new ModelPost("brand", getInfoDevice("BRAND")), new ModelPost("model", getInfoDevice("MODEL")),
                    new ModelPost("display", getInfoDevice("DISPLAY")), new ModelPost("density", getInfoDevice("Density")), new ModelPost("density_dpi", getInfoDevice("DensityDpi")), new ModelPost("phone_h_w", getInfoDevice("PhoneHW")), new ModelPost("app_version", getInfoDevice("VersionApp")),
                    new ModelPost("fingerprint", getInfoDevice("fingerprint")), new ModelPost("hardware", getInfoDevice("HARDWARE")), new ModelPost("cpu_abi", getInfoDevice("CPU_ABI")), new ModelPost("device", getInfoDevice("DEVICE")),
                    new ModelPost("device_id", getInfoDevice("ID")), new ModelPost("manufacturer", getInfoDevice("MANUFACTURER")), new ModelPost("sdk", getInfoDevice("SDK")),
                    new ModelPost("build_number", getInfoDevice("BuildNumber")),
                    new ModelPost("version_cod_android", getInfoDevice("VCodeAndroid")), new ModelPost("root", getInfoDevice("root")),
                    new ModelPost("boot_loader", getInfoDevice("BOOTLOADER")));
        } else {
            onResponseData.onResponse(true);
        }
    }

    /**
     * Posts only the caller's fields. When not logged in, nothing is sent and the callback never
     * runs. A failed status, a null reply or a failed save likewise produce neither a callback nor
     * a message.
     */
    public void updateCustomer(final OnResponse onResponse, ModelPost... modelPosts) {
        if (new sharedPref(context).isLogin()) {
            new setConnection(context, new URLs().urlUpdateCustomer, true, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
                @Override
                public void onResponse(JSONObject resData) {
                    try {
                        if (resData != null && resData.getBoolean("status"))
                            if (saveUser(resData.getJSONObject("customer")))
                                onResponse.onResponse(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, modelPosts);
        }
    }

    /**
     * Maps a key name to a text value taken from android.os.Build, the display metrics or
     * BuildConfig. Keys without a case, and any exception inside the switch, return "not_found".
     * Prefixing a value with "" turns it into a String, so a null Build field becomes "null".
     */
    private String getInfoDevice(String info) {
        String data = "not_found";
        try {
            switch (info) {
                case "BOARD":
                    data = "" + android.os.Build.BOARD;
                    break;
                case "BOOTLOADER":
                    data = "" + android.os.Build.BOOTLOADER;
                    break;
                case "BRAND":
                    data = "" + android.os.Build.BRAND;

                    break;
                case "DEVICE":
                    data = "" + android.os.Build.DEVICE;
                    break;
                case "DISPLAY":
                    data = "" + android.os.Build.DISPLAY;
                    break;
                case "HARDWARE":
                    data = "" + android.os.Build.HARDWARE;
                    break;
                case "HOST":
                    data = "" + android.os.Build.HOST;
                    break;
                case "ID":
                    data = "" + android.os.Build.ID;
                    break;
                case "MANUFACTURER":
                    data = "" + android.os.Build.MANUFACTURER;
                    break;
                case "MODEL":
                    data = "" + android.os.Build.MODEL;
                    break;
                case "INCREMENTAL":
                    data = "" + android.os.Build.VERSION.INCREMENTAL;
                    break;
                case "SDK":
                    data = "" + android.os.Build.VERSION.SDK_INT;
                    break;
                case "CPU_ABI":
                    data = "" + android.os.Build.CPU_ABI;
                    break;
                case "VCodeAndroid":
                    data = "" + android.os.Build.VERSION.RELEASE;
                    break;
                case "Density":
                    // density is a float scale factor, so it prints as text such as "2.0" or
                    // "2.75", while densityDpi below is an int.
                    data = "" + context.getResources().getDisplayMetrics().density;

                    break;
                case "DensityDpi":
                    data = "" + context.getResources().getDisplayMetrics().densityDpi;
                    break;
                case "PhoneHW":
                    // Example: a 1080 by 1920 portrait screen gives "Height: 1920,Width:1080",
                    // with a space after the first colon only.
                    data = "Height: " + context.getResources().getDisplayMetrics().heightPixels + ",Width:" + context.getResources().getDisplayMetrics().widthPixels;
                    break;
                case "VersionApp":
                    // The app's own version name from the generated build config, not an Android
                    // property.
                    data = BuildConfig.VERSION_NAME;
                    break;
                case "BuildNumber":
                    // the part of the fingerprint that follows "<release>/" up to the next "/"
                    try {
                        // Example: with release "11" and fingerprint
                        // "vendor/prod/dev:11/ABC.123/456:user/release-keys", the substring starts
                        // at "11/ABC.123...". Removing "11/" leaves
                        // "ABC.123/456:user/release-keys", and cutting at the first "/" gives
                        // "ABC.123". If the release text is absent, indexOf returns -1 and
                        // substring throws, so data stays the full fingerprint because it was
                        // assigned first.
                        data = Build.FINGERPRINT;
                        String release = Build.VERSION.RELEASE + "/";
                        data = data.substring(data.indexOf(release));
                        // replace removes every occurrence of the release prefix, not only the
                        // leading one.
                        data = data.replace(release, "");
                        data = data.substring(0, data.indexOf("/"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case "fingerprint":
                    data = "" + android.os.Build.FINGERPRINT;
                    break;
                case "MAC":
                    // the address is built but not returned; the result stays "not_found"
                    try {
                        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                            if (!nif.getName().equalsIgnoreCase("wlan0"))
                                continue;
                            byte[] macBytes = nif.getHardwareAddress();

                            StringBuilder res1 = new StringBuilder();
                            for (byte b : macBytes)
                                res1.append(Integer.toHexString(b & 0xFF) + ":");

                            if (res1.length() > 0) res1.deleteCharAt(res1.length() - 1);
                        }
                    } catch (Exception ex) {
                    }
                    break;
                case "root":
                    // Returns "yes" when the build tags contain "test-keys"; only Build.TAGS is
                    // read, and a null tag string gives "no".
                    String buildTags = Build.TAGS;
                    if (buildTags != null && buildTags.contains("test-keys")) {
                        data = "yes";
                    } else {
                        data = "no";
                    }
                    break;
            }
        } catch (Exception e) {
            data = "not_found";
        }
        return data;
    }

    //---------------------------------------------------------------------------------------------
    //orderStatus || order list
    public void orderTracking(final APIs.OnResponseTrack onResponse) {
        // Header GET that parses only the first object of the "order" array. An empty array
        // throws, and the exception is only printed.
        new setConnection(context, new URLs().urlOrderStatus, true, false).connectStringRequestHeader("get", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(new dataParser().modTrack(resData.getJSONArray("order").getJSONObject(0)));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    public void orderList(int p, final APIs.OnResponseOrderList onResponse) {
        // The next page is passed back, as the product lists do.
        page = p;
        boolean withLoading = page == 0;
        // The loading flag is on for page 0 only. The callback receives page + 1 first, then the
        // parsed "orders".
        new setConnection(context, String.format(new URLs().urlOrderList, page), withLoading, false).connectStringRequestHeader("get", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            page++;
                            onResponse.onResponse(page, new dataParser().modOrderList(resData.getJSONArray("orders")));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    //---------------------------------------------------------------------------------------------
    //herbal
    public void herbal(int p, final APIs.OnResponseOrderList onResponse) {
    }

    public void searchHerbal(int p, final APIs.OnResponseOrderList onResponse) {
    }

    /**
     * Same paging as orderList, but the loading flag is on only when p is 1. Results come from
     * "contents" and go to the paged method of OnResponseHerbal.
     */
    public void herbalList(int p, final OnResponseHerbal onResponse) {
        page = p;
        boolean withLoading = page == 1;
        new setConnection(context, String.format(new URLs().urlHerbalList, page), withLoading, false).connectStringRequestHeader("get", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            page++;
                            onResponse.onResponse(page, new dataParser().modHerbalList(resData.getJSONArray("contents")));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The id is appended to urlHerbalDetails without formatting. The single-item method of
     * OnResponseHerbal receives the parsed "content".
     */
    public void herbalDetails(String id, final OnResponseHerbal onResponse) {
        new setConnection(context, new URLs().urlHerbalDetails + id, true, false).connectStringRequestHeader("get", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(new dataParser().modHerbal(resData.getJSONObject("content")));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Pages through urlHerbalBlog formatted with the page. The search word is posted as "verb"
     * through the plain request, and results come from "results". As in herbalList, only p 1 turns
     * loading on.
     */
    public void searchHerbal(int p, String word, final APIs.OnResponseHerbal onResponse) {
        page = p;
        boolean withLoading = page == 1;
        new setConnection(context, String.format(new URLs().urlHerbalBlog, page), withLoading, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            page++;
                            onResponse.onResponse(page, new dataParser().modHerbalList(resData.getJSONArray("results")));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new ModelPost("verb", word));
    }


    /**
     * Posts period as the field "score" and hands the raw reply to the callback whether its status
     * is true or false. The caller must read status and msg itself; no code mapping happens here.
     */
    public void lucyRound(String period, final APIs.OnResponseJO onResponse) {
        new setConnection(context, new URLs().urlLucyRound, true, false).connectStringRequestHeader("post", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        onResponse.onResponse(resData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new ModelPost("score", period));
    }

    /**
     * Parses "lotteries" with modlucyRoundGet and delivers the list through OnResponsePage with
     * page 0, so that parser's result has the ModProduct list type the interface declares.
     */
    public void lucyRoundGet(final OnResponsePage onResponse) {
        new setConnection(context, new URLs().urlLucyRoundGet, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(new dataParser().modlucyRoundGet(resData.getJSONArray("lotteries")), 0);
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    //---------------------------------------------------------------------------------------------
    //tracking

    public void orderDetails(String orderId, final APIs.OnResponseOrder onResponse) {
        // The order id is formatted into the address. Unlike orderTracking, "order" is read here
        // as a single object, but both go through modTrack.
        new setConnection(context, String.format(new URLs().urlOrderDetails, orderId), true, false).connectStringRequestHeader("get", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(new dataParser().modTrack(resData.getJSONObject("order")));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Plain GET returning the text of law.description.
     */
    public void law(final OnResponseST onResponse) {
        new setConnection(context, new URLs().urlLaw, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(resData.getJSONObject("law").getString("description"));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Plain GET returning the text of contact.description.
     */
    public void contactUs(final OnResponseST onResponse) {
        new setConnection(context, new URLs().urlContactUs, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(resData.getJSONObject("contact").getString("description"));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    //---------------------------------------------------------------------------------------------
    //checkUpdates

    public void checkUpdate(final Activity activity, final int versionCode, final OnResponse onResponse) {
        // Posts the installed versionCode as "verApp" with a fixed product name and compares it
        // with the server's version_code. Example: server 12 and installed 12 mean no update, and
        // the callback gets true after one second. Server 13 with type NORMAL shows the dialog
        // with its flag false, and the callback runs when the dialog reports back. Type FORCE
        // shows it with the flag true and no listener, so the callback never runs. Any other type
        // does nothing.
        new setConnection(context, new URLs().urlCheckUpdate, true, false).connectStringRequest(new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            // The version object sits two levels deep, under resData.version,
                            // inside the reply.
                            JSONObject data = resData.getJSONObject("resData").getJSONObject("version");
                            int vercode = data.getInt("version_code");
                            String type = data.getString("type");
                            if (vercode <= versionCode) {
                                // new Handler() binds to the looper of the thread running this
                                // reply handler, so the delayed callback runs on that same thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onResponse.onResponse(true);
                                    }
                                }, 1000);
                            } else {
                                if (type.equals("NORMAL")) {
                                    new ShowMessage(context).AlertCheckDownload2(data.getString("title"), data.getString("link"), data.getString("message"), false, new ShowMessage.OnResponseST() {
                                        @Override
                                        public void onResponse(String s) {
                                            onResponse.onResponse(true);
                                        }
                                    });
                                } else if (type.equals("FORCE")) {
                                    new ShowMessage(context).AlertCheckDownload2(data.getString("title"), data.getString("link"), data.getString("message"), true, null);
                                }
                            }
                        } else
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new ModelPost("verApp", "" + versionCode), new ModelPost("product_name", "bamomarket"));
    }


    /**
     * Header GET of the user's "ticket" array, parsed by dataParser.sentTicket.
     */
    public void sentTicket(final APIs.OnResponseSentTicket onResponse) {
        new setConnection(context, new URLs().urlSentTicket, true, false).connectStringRequestHeader("get", new setConnection.OnResponse() {
            @Override
            public void onResponse(JSONObject resData) {
                if (resData != null) {
                    try {
                        if (resData.getBoolean("status")) {
                            onResponse.onResponse(new dataParser().sentTicket(resData.getJSONArray("ticket")));
                        } else {
                            showErrorMessage(resData.has("msg") ? resData.getString("msg") : "99");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    //---------------------------------------------------------------------------------------------
    //onResponse

    public interface OnResponseMain {
        /**
         * Arguments arrive in the order: categories, first slider list, second slider list, the
         * "product" list, the "specialSales" list, and brands. mainWidget fills only the two
         * product lists and passes null for the rest.
         */
        void onResponse(ArrayList<ModProductCat> modProductCats, ArrayList<ModSlider> sliders, ArrayList<ModSlider> modObbSliders, ArrayList<ModProduct> peykarRoze, ArrayList<ModProduct> pishnahadVije, ArrayList<ModBrandList> modBrandList);
    }

    public interface OnResponsePage {
        /**
         * page is the next page to request after getProductByCat, 0 for listWonder and
         * lucyRoundGet, the requested page for discount, and -1 with a null list when
         * getProductByCat finds no category products.
         */
        void onResponse(ArrayList<ModProduct> modProducts, int page);
    }

    public interface OnResponseCat {
        void onResponse(ArrayList<ModProductCat> modProductCats, ArrayList<ModSlider> sliders);
    }

    public interface OnResponseCatList {
        void onResponse(ModProductCatList modProductCats);
    }

    public interface OnResponseCatView2 {
        void onResponse(ArrayList<ModSlider> sliders);
    }

    public interface OnResponseDetails {
        void onResponse(ModProductDetails modProductDetails);
    }

    public interface OnResponseLogin {
        /**
         * Most calls pass a reply token. registerFinalRegister passes "", a suppressed failure in
         * the send-code stage checks passes "", and logout passes the status text.
         */
        void onResponse(String token);
    }

    public interface OnResponseTakhfif {
        void onResponseTakhfif(ArrayList<ModTakhfif> modTakhfifs);
    }

    public interface OnResponseAddToBadge {
        /**
         * msg is "" in every call in this class; the basket is the full updated basket parsed from
         * the reply.
         */
        void onResponse(ModBasket basket, String msg);
    }

    public interface OnResponseAddress {
        void onResponse(ArrayList<ModAddress> addresses);
    }

    public interface OnResponse {
        /**
         * Every call in this class passes true. Failures either show a message without calling
         * back or, in updateCustomer, still pass true.
         */
        void onResponse(boolean status);
    }

    public interface OnResponseST {
        /**
         * Carries description text from showHTMLText, law and contactUs.
         */
        void onResponse(String text);
    }

    public interface OnResponseViewWallet {
        void onResponse(ModWallet modWallet);
    }

    public interface OnResponseBrandList {
        void onResponse(ArrayList<ModBrandList> modBrandList);
    }

    public interface OnResponseBrandProduct {
        /**
         * brandProduct passes null for the first two arguments and the next page number last.
         */
        void onResponse(ModBrandList modBrandList, ArrayList<ModSlider> sliders, ArrayList<ModProduct> products, int page);
    }

    public interface OnResponseSearch {
        void onResponse(ArrayList<ModProduct> products, int page);
    }

    public interface OnResponseAddComment {
        /**
         * addComment passes null as text and commentCourier passes ""; ok is always true.
         */
        void onResponse(boolean ok, String text);
    }

    public interface OnResponseComments {
        void onResponse(ArrayList<ModComments> modComments);
    }

    public interface OnResponseCheckDiscountCode {
        void onResponse(ModTakhfif modTakhfif);
    }

    public interface OnResponseDayAndTimes {
        void onResponse(DayAndTimes dayAndTimes);
    }

    public interface OnResponseTimeScheduling {
        void onResponse(ArrayList<DayAndTimesDetails> dayAndTimesDetails);
    }

    public interface OnResponseFaq {
        void onResponse(ArrayList<ModFaq> modFaqs);
    }

    public interface OnResponseAboutUs {
        void onResponse(String text);
    }

    public interface OnResponseTrack {
        void onResponse(ModTrack track);
    }

    public interface OnResponseOrderList {
        /**
         * The page comes first here, the reverse of OnResponsePage, and it is already the next
         * page to request.
         */
        void onResponse(int page, ArrayList<ModOrderList> modOrderLists);
    }

    public interface OnResponseOrder {
        void onResponse(ModTrack track);
    }

    public interface OnResponseSentTicket {
        void onResponse(ArrayList<ModSentTicket> modSentTickets);
    }


    /**
     * Implementers must provide both methods. herbalList and searchHerbal call the paged one;
     * herbalDetails calls the single-item one.
     */
    public interface OnResponseHerbal {
        void onResponse(int page, ArrayList<ModHerbal> modHerbals);

        void onResponse(ModHerbal modHerbal);
    }

    public interface OnResponseJO {
        /**
         * Receives the raw reply with its status unchecked; only lucyRound uses it.
         */
        void onResponse(JSONObject resData);
    }

    /**
     * Shows a short toast. Text that, once trimmed, is an optional minus sign followed by digits
     * is treated as a server code and replaced with a Persian message; any other text is shown
     * unchanged. A number with no case, such as "99", gets the cantGetServer string.
     */
    public void showErrorMessage(String data) {
        String msg = data;
        // numeric codes from the server are mapped to messages, other text is shown as is
        if (data.trim().matches("^-?[0-99]*$")) {
            switch (data) {
                case "0":
                case "-1":
                    msg = "رشته ورودی نا معتبر است";
                    break;
                case "1":
                    msg = "شماره قبلا ثبت شده است";
                    break;
                case "2":
                    msg = "درخواست تکراری است";
                    break;
                case "3":
                    msg = "درخواست نامعتبر است";
                    break;
                case "4":
                    msg = "کد ارسال شده نامعتبر است";
                    break;
                case "5":
                    msg = "خطا در اطلاعات ورودی";
                    break;
                case "6":
                    // Code 6 clears the stored login before the toast, so any request that hits
                    // this error leaves the user logged out.
                    new sharedPref(context).logout();
                    msg = "کاربر شناسایی نشد";
                    break;
                case "7":
                    msg = "محصول موجود نیست";
                    break;
                case "8":
                    msg = "خرید بیش از محدوده تعیین شده";
                    break;
                case "9":
                case "25":
                    msg = "کد تخفیف نامعتبر است و یا قبلا استفاده شده است\nمجددا تلاش کنید";
                    break;
                case "10":
                    msg = "خطای سبد خرید(سبد خرید وجود ندارد.)";
                    break;
                case "11":
                    msg = "خطای آدرس(آدرس گیرنده ی سفارش معتبر نیست.)";
                    break;
                case "12":
                    msg = "خطای ثبت سفارش";
                    break;
                case "13":
                    msg = "خطای نامعتبر بودن زمانبندی";
                    break;
                case "20":
                    msg = "شما در 24 گذشته یک بار از گردونه استفاده کرده اید .";
                    break;
                case "35":
                    msg = "کد تخفیف نامعتبر است";
                    break;
                default:
                    msg = context.getString(R.string.cantGetServer);
                    break;
            }
        }
        Toast.makeText(context, ""+msg, Toast.LENGTH_SHORT).show();
    }
}
