/*
 * Keeps the signed-in user's profile, tokens, delivery point, chosen address, last order and a few
 * flags in one private SharedPreferences file. Each value passes through EncryptDecrypt.encrypt on
 * write and decrypt on read. Setters share one editor field: openEditor creates it, the puts
 * follow, and closeEditor applies them. Getters read with a fallback string, decrypt it, and often
 * compare the result with a marker such as "null", "none" or "-1" to decide state. logout wipes
 * the whole file, and checkLastOrder can start the order-comment screen.
 */
package ir.privolin.bamomarket.Classes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import ir.privolin.bamomarket.APIs.Model.ModNotif;
import ir.privolin.bamomarket.Activity.CommentToPik.Activity_CommentToPik_BamoMarket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sharedPref {

    private Context context;
    /**
     * This field is null until the first openEditor. Every write method must call openEditor
     * before its puts and closeEditor after them, or the puts are never applied.
     */
    private SharedPreferences.Editor editorPreferences;
    private SharedPreferences preferences;
    private String sharedPreferencesName;
    private int sharedPreferencesMod;
    private byte iv[] = new byte[16];
    /**
     * Each constant names one stored entry, and changing a name leaves data saved under the old
     * key unread.
     */
    private final String id = "KEY_ID";
    private final String name = "KEY_NAME";
    private final String family = "KEY_FAMILY";
    private final String username = "KEY_USERNAME";
    private final String token = "KEY_TOKEN";
    private final String tokenFirebase = "KEY_TOKEN_FIREBASE";
    private final String textHeaderSubtitle = "TEXT_HEADER_SUBTITLE";
    private final String mobile = "KEY_MOBILE";
    private final String email = "KEY_EMAIL";
    private final String birthDate = "KEY_BIRTH_DATE";

    private final String deliveryLat = "KEY_DELIVERY_LAT";
    private final String deliveryLng = "KEY_DELIVERY_LNG";

    private final String tokenStatusLogin = "KEY_TOKEN_STATUS_LOGIN";
    private final String statusLogin = "KEY_STATUS_LOGIN";

    private final String addressId = "KEY_ADDRESS_ID";
    private final String addressTitle = "KEY_ADDRESS_TITLE";
    private final String address = "KEY_ADDRESS_TXT";

    private final String orderId = "KEY_ORDER_ID";
    private final String seenLastOrder = "KEY_SEEN_LAST_ORDER";

    private final String showLaw = "KEY_SHOW_LAW";

    private final String lucyTime = "KEY_TIME_LUCY";

    public sharedPref(Context context) {
        this.context = context;
        this.sharedPreferencesName = "BaMoMaRkEtDiNa";
        this.sharedPreferencesMod = Context.MODE_PRIVATE;
        // Every instance opens the same named file, so instances built from different Contexts see
        // each other's writes.
        this.preferences = context.getSharedPreferences(sharedPreferencesName, sharedPreferencesMod);
    }

    private void openEditor() {
        this.editorPreferences = this.preferences.edit();
    }

    private void closeEditor() {
        // apply returns at once and writes to disk in the background, while reads through
        // preferences already see the new values.
        this.editorPreferences.apply();
    }

    /**
     * Writes the login profile in one batch. If any encrypt call throws, closeEditor is skipped
     * and nothing from this call is applied.
     */
    public void setUserData(sharedPrefModel sharedPrefModel) {
        try {
            openEditor();
            editorPreferences.putString(id, new EncryptDecrypt().encrypt(sharedPrefModel.id));
            editorPreferences.putString(name, new EncryptDecrypt().encrypt(sharedPrefModel.name));
            editorPreferences.putString(family, new EncryptDecrypt().encrypt(sharedPrefModel.family));
            editorPreferences.putString(username, new EncryptDecrypt().encrypt(sharedPrefModel.username));
            editorPreferences.putString(token, new EncryptDecrypt().encrypt(sharedPrefModel.token));
            editorPreferences.putString(tokenFirebase, new EncryptDecrypt().encrypt(sharedPrefModel.tokenFirebase));
            editorPreferences.putString(mobile, new EncryptDecrypt().encrypt(sharedPrefModel.mobile));
            if (sharedPrefModel.email != null) {
                // The later encrypted put replaces the plain put under the same key in this batch,
                // so only the encrypted value is stored. A null email or birthDate leaves any
                // earlier stored value in place.
                editorPreferences.putString(email, sharedPrefModel.email);
                editorPreferences.putString(email, new EncryptDecrypt().encrypt(sharedPrefModel.email));
            }
            if (sharedPrefModel.birthDate != null) {
                editorPreferences.putString(birthDate, sharedPrefModel.birthDate);
                editorPreferences.putString(birthDate, new EncryptDecrypt().encrypt(sharedPrefModel.birthDate));
            }
            closeEditor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHeaderSubtitle(String text) {
        openEditor();
        editorPreferences.putString(textHeaderSubtitle, new EncryptDecrypt().encrypt(text));
        closeEditor();
    }

    /**
     * Expects the decrypted text to be a JSON array of objects with id, title, link and active. An
     * active value of 1 becomes true and anything else false, so
     * [{"id":3,"title":"A","link":"x","active":1}] yields one item with active true.
     */
    public ArrayList<ModNotif> getHeaderSubtitle() {
        ArrayList<ModNotif> arr = new ArrayList<>();
        String s = new EncryptDecrypt().decrypt(preferences.getString(textHeaderSubtitle, ""));
        try {
            JSONArray root = new JSONArray(s);
            // Any parse or field error ends the loop silently and returns the items added before
            // it, possibly none.
            for (int i = 0; i < root.length(); i++) {
                JSONObject o = root.getJSONObject(i);
                ModNotif m = new ModNotif();
                m.id = o.getInt("id");
                m.title = o.getString("title");
                m.link = o.getString("link");
                m.active = o.getInt("active") == 1;
                arr.add(m);
            }
        } catch (Exception e) {
        }
        return arr;
    }

    public void setTokenFireBase(String tokenFireBase) {
        openEditor();
        editorPreferences.putString(tokenFirebase, new EncryptDecrypt().encrypt(tokenFireBase));
        closeEditor();
    }

    public void setStatusLogin(String s) {
        openEditor();
        editorPreferences.putString(statusLogin, new EncryptDecrypt().encrypt(s));
        closeEditor();
    }

    public void setTokenStatusLogin(String s) {
        openEditor();
        editorPreferences.putString(tokenStatusLogin, new EncryptDecrypt().encrypt(s));
        closeEditor();
    }

    public void setToken(String token) {
        openEditor();
        editorPreferences.putString(this.token, new EncryptDecrypt().encrypt(token));
        closeEditor();
    }

    public void setDeliveryLatLng(String lat, String lng) {
        openEditor();
        editorPreferences.putString(this.deliveryLat, new EncryptDecrypt().encrypt(lat));
        editorPreferences.putString(this.deliveryLng, new EncryptDecrypt().encrypt(lng));
        closeEditor();
    }

    public void setAddress(String id, String title, String address) {
        openEditor();
        editorPreferences.putString(this.addressId, new EncryptDecrypt().encrypt(id));
        editorPreferences.putString(this.addressTitle, new EncryptDecrypt().encrypt(title));
        editorPreferences.putString(this.address, new EncryptDecrypt().encrypt(address));
        closeEditor();
    }

    public void setEmail(String email) {
        openEditor();
        editorPreferences.putString(this.email, new EncryptDecrypt().encrypt(email));
        closeEditor();
    }

    public void setBirthDate(String birthDate) {
        openEditor();
        editorPreferences.putString(this.birthDate, new EncryptDecrypt().encrypt(birthDate));
        closeEditor();
    }

    public void setOrderId(String orderId, boolean seenLastOrder) {
        openEditor();
        editorPreferences.putString(this.orderId, new EncryptDecrypt().encrypt(orderId));
        // The boolean is stored as the text "true" or "false", which checkLastOrder compares
        // against.
        editorPreferences.putString(this.seenLastOrder, new EncryptDecrypt().encrypt(seenLastOrder + ""));
        closeEditor();
    }

    public void setSeenOrder(String orderId) {
        // Clears the pending order only when the given id matches the stored one, resetting it to
        // the "-1" marker with seen set to false.
        String storedOrderId = new EncryptDecrypt().decrypt(preferences.getString(this.orderId, "-1"));
        if (storedOrderId.equals(orderId)) setOrderId("-1", false);
    }

    public void setShowLaw(boolean b) {
        openEditor();
        editorPreferences.putString(this.showLaw, new EncryptDecrypt().encrypt(b + ""));
        closeEditor();
    }

    public void setLucyTime(String time) {
        openEditor();
        editorPreferences.putString(this.lucyTime, new EncryptDecrypt().encrypt(time));
        closeEditor();
    }


    // ------------------------------------------------------------------------- //


    public sharedPrefModel getUserData() {
        // Fills id through mobile. email and birthDate stay null here; getEmail and getBirthDate
        // read them.
        sharedPrefModel sharedPrefModel = new sharedPrefModel();
        sharedPrefModel.id = new EncryptDecrypt().decrypt(preferences.getString(this.id, ""));
        sharedPrefModel.name = new EncryptDecrypt().decrypt(preferences.getString(this.name, ""));
        sharedPrefModel.family = new EncryptDecrypt().decrypt(preferences.getString(this.family, ""));
        sharedPrefModel.username = new EncryptDecrypt().decrypt(preferences.getString(this.username, ""));
        sharedPrefModel.token = new EncryptDecrypt().decrypt(preferences.getString(this.token, ""));
        sharedPrefModel.tokenFirebase = new EncryptDecrypt().decrypt(preferences.getString(this.tokenFirebase, ""));
        sharedPrefModel.mobile = new EncryptDecrypt().decrypt(preferences.getString(this.mobile, ""));
        sharedPrefModel.name = new EncryptDecrypt().decrypt(preferences.getString(this.name, ""));
        return sharedPrefModel;
    }

    public String getTokenFireBase() {
        return new EncryptDecrypt().decrypt(preferences.getString(this.tokenFirebase, "null"));
    }

    public String getToken() {
        return new EncryptDecrypt().decrypt(preferences.getString(this.token, "null"));
    }

    /**
     * userLogin and isLogin both test the token against different fallbacks, "null" here and
     * "none" in isLogin, and each fallback also goes through decrypt before the comparison.
     */
    public boolean userLogin() {
        return !new EncryptDecrypt().decrypt(preferences.getString(this.token, "null")).equals("null");
    }

    public String getNameFamily() {
        return new EncryptDecrypt().decrypt(preferences.getString(this.name, "")) + " " + new EncryptDecrypt().decrypt(preferences.getString(this.family, ""));
    }

    public double getDeliveryLat() {
        // The fixed fallback coordinate is used when no delivery point is saved. Stored text that
        // is not a number makes parseDouble throw NumberFormatException.
        return Double.parseDouble(new EncryptDecrypt().decrypt(preferences.getString(this.deliveryLat, "34.0937548")));
    }

    public double getDeliveryLng() {
        return Double.parseDouble(new EncryptDecrypt().decrypt(preferences.getString(this.deliveryLng, "49.714956")));
    }

    public String getStatusLogin() {
        return new EncryptDecrypt().decrypt(preferences.getString(this.statusLogin, "none"));
    }

    public String getTokenStatusLogin() {
        return new EncryptDecrypt().decrypt(preferences.getString(this.tokenStatusLogin, ""));
    }

    public boolean isLogin() {
        return !new EncryptDecrypt().decrypt(preferences.getString(this.token, "none")).equals("none");
    }

    public String getMobile() {
        return new EncryptDecrypt().decrypt(preferences.getString(this.mobile, ""));
    }

    public String getAddress() {
        // Title and address text are joined with a newline; when nothing is saved, both parts come
        // from empty fallbacks.
        return new EncryptDecrypt().decrypt(preferences.getString(this.addressTitle, "")) + "\n" + new EncryptDecrypt().decrypt(preferences.getString(this.address, ""));
    }

    public String getAddressId() {
        return new EncryptDecrypt().decrypt(preferences.getString(this.addressId, ""));
    }

    public String getBirthDate() {
        return new EncryptDecrypt().decrypt(preferences.getString(this.birthDate, ""));
    }

    public String getEmail() {
        return new EncryptDecrypt().decrypt(preferences.getString(this.email, ""));
    }

    public boolean hasAddress() {
        // setCheckAddress stores "none" in addressId, which this method treats the same as having
        // no saved address.
        return !new EncryptDecrypt().decrypt(preferences.getString(this.addressId, "none")).equals("none");
    }

    public void checkLastOrder() {
        String or = new EncryptDecrypt().decrypt(preferences.getString(this.orderId, "-1"));
        String see = new EncryptDecrypt().decrypt(preferences.getString(this.seenLastOrder, "false"));

        // The comment screen opens only when a stored order id other than "-1" has its seen flag
        // set to "true"; setOrderId writes both values.
        if (!or.equals("-1") && see.equals("true")) {
            context.startActivity(new Intent(context, Activity_CommentToPik_BamoMarket.class).putExtra("orderId", or));
        }
    }

    public boolean getShowLaw() {
        // Defaults to true when the flag was never set.
        return new EncryptDecrypt().decrypt(preferences.getString(this.showLaw, "true")).equals("true");
    }

    public String getLucyTime() {
        return new EncryptDecrypt().decrypt(preferences.getString(this.lucyTime, ""));
    }


    public void logout() {
        openEditor();
        // clear drops every key in the file, including address, order and flag values, not only
        // login data.
        editorPreferences.clear();
        closeEditor();
    }

    /**
     * A plain holder passed to setUserData and returned by getUserData; its fields may be null.
     */
    public static class sharedPrefModel {
        public String id;
        public String name;
        public String family;
        public String username;
        public String token;
        public String tokenFirebase;
        public String mobile;
        public String email;
        public String birthDate;
    }

    public void setCheckAddress(String id) {
        // Resets the saved address only when it is the one with this id, and leaves it untouched
        // for any other id.
        if (getAddressId().equals(id)) setAddress("none", "none", "none");
    }
}
