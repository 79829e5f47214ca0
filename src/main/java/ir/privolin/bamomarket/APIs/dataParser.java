/*
 * Turns the store server's JSON replies into the app's model objects: products with prices and
 * discounts, category lists and trees, basket, wallet, brands, addresses, delivery schedules,
 * FAQs, order tracking and history, tickets, lottery entries and comments. Each public method
 * takes a JSONArray or JSONObject, walks it with org.json getters, fills fresh model instances and
 * returns them, so callers need no setup beyond constructing the parser. Product parsing is
 * shared: modProducts and modProductDetails both route items through jsonToModProduct. Money
 * strings are formatted with AddKamaForThousand, and commas are stripped again before any
 * arithmetic on them. Every public method catches all exceptions, prints the trace and returns
 * whatever it had built up to the failing key.
 */
package ir.privolin.bamomarket.APIs;

import ir.privolin.bamomarket.APIs.Model.DayAndTimes;
import ir.privolin.bamomarket.APIs.Model.DayAndTimesDetails;
import ir.privolin.bamomarket.APIs.Model.ModAddress;
import ir.privolin.bamomarket.APIs.Model.ModBasket;
import ir.privolin.bamomarket.APIs.Model.ModBasketItems;
import ir.privolin.bamomarket.APIs.Model.ModBrandList;
import ir.privolin.bamomarket.APIs.Model.ModComments;
import ir.privolin.bamomarket.APIs.Model.ModFaq;
import ir.privolin.bamomarket.APIs.Model.ModFaqDeep;
import ir.privolin.bamomarket.APIs.Model.ModHerbal;
import ir.privolin.bamomarket.APIs.Model.ModImage;
import ir.privolin.bamomarket.APIs.Model.ModNotif;
import ir.privolin.bamomarket.APIs.Model.ModOrderList;
import ir.privolin.bamomarket.APIs.Model.ModProduct;
import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.APIs.Model.ModProductCatList;
import ir.privolin.bamomarket.APIs.Model.ModProductDetails;
import ir.privolin.bamomarket.APIs.Model.ModSentTicket;
import ir.privolin.bamomarket.APIs.Model.ModSlider;
import ir.privolin.bamomarket.APIs.Model.ModTakhfif;
import ir.privolin.bamomarket.APIs.Model.ModTrack;
import ir.privolin.bamomarket.APIs.Model.ModTrackOrderItems;
import ir.privolin.bamomarket.APIs.Model.ModWallet;
import ir.privolin.bamomarket.APIs.Model.ModWalletDetails;
import ir.privolin.bamomarket.Classes.AddKamaForThousand;
import ir.privolin.bamomarket.Classes.CalendarTool;
import ir.privolin.bamomarket.Classes.dateSpliter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class dataParser {
    /**
     * Base prefix glued in front of every relative image path read below (media, logo, image); it
     * is read once from a new URLs instance when the parser is built.
     */
    private String urlImage = new URLs().urlImage;

    /**
     * Maps an empty string or the literal text "null", which org.json's getString returns for a
     * JSON null, to a fixed placeholder text; any other value passes through unchanged. Callers
     * pass "" when a key is absent, so missing titles also get the placeholder.
     */
    private String string(String string) {
        if (string.equals("") || string.equals("null"))
            return "تنظیم نشده";
        else
            return string;
    }

    /**
     * Returns price minus discount as a formatted string. Commas are removed first so
     * already-formatted values can be fed back in; the difference is truncated to int, so "12,345"
     * and "1230.7" give 11114.
     */
    private String calculateDiscount(String price, String discount) {
        int total = (int) (Double.parseDouble(price.replace(",", "")) - Double.parseDouble(discount.replace(",", "")));
        return new AddKamaForThousand().addKamaForThousand(String.valueOf(total));
    }

    /**
     * Same as the two-argument version, but the cast binds to the difference before the
     * multiplication, so the truncated unit difference is multiplied by number. Example: price
     * "9,000", discount "500", number "3" gives (9000 - 500) * 3 = 25500. Number must parse as an
     * int or a NumberFormatException is thrown to the caller.
     */
    private String calculateDiscount(String price, String discount, String number) {
        int total = (int) (Double.parseDouble(price.replace(",", "")) - Double.parseDouble(discount.replace(",", ""))) * Integer.parseInt(number);
        return new AddKamaForThousand().addKamaForThousand(String.valueOf(total));
    }

    /**
     * Integer percentage of the discount relative to the total, rounded down because both operands
     * are ints. Example: total "30,000", discount "3,000" gives 3000 * 100 / 30000 = 10. A zero
     * total throws ArithmeticException, which the calling method's catch absorbs.
     */
    private String calculatePercent(String totalPrice, String discount) {
        return "" + ((Integer.parseInt(discount.replace(",", ""))) * 100) / (Integer.parseInt(totalPrice.replace(",", "")));
    }

    /**
     * Builds one list product. After this runs, price holds the price the customer pays and
     * discountPrice holds the formatted pre-discount price when a discount applies, or "0" when
     * none does. Fields read after a failing key stay unset, because the catch returns the partly
     * filled object.
     */
    private ModProduct jsonToModProduct(JSONObject object) {
        ModProduct modProduct = new ModProduct();
        try {
            modProduct.id = object.getString("id");
            modProduct.price = new AddKamaForThousand().addKamaForThousand(object.getString("price"));

            // Two discount formats exist: a DiscountedProducts array, whose first entry decides
            // the discount, or flat discountPrice and discountPercent keys. DiscountedProducts
            // takes precedence when present.
            if (object.has("DiscountedProducts")) {
                modProduct.discountPrice = modProduct.price;
                modProduct.discountPercent = "0";
                JSONArray DiscountedProducts = object.getJSONArray("DiscountedProducts");
                // With a non-empty array, discountPrice already holds the original price and
                // discountPercent "0"; a discountType other than "1" or "2" leaves price
                // untouched, so both prices are then equal.
                if (DiscountedProducts.length() != 0) {
                    JSONObject objectDiscountedProducts = DiscountedProducts.getJSONObject(0);
                    String discountType = objectDiscountedProducts.getString("discountType");
                    String amount = objectDiscountedProducts.getString("amount");
                    // Type "1" is a percentage: the amount is stored as the percent and converted
                    // to a money value below.
                    if(discountType.equals("1")){
                        modProduct.discountPercent = amount;
                        // Integer arithmetic divides by 100 before multiplying, so the remainder
                        // of the price below 100 is dropped. Example: price "12,345", amount "10"
                        // gives 12345 / 100 = 123, then 123 * 10 = 1230, and the final price
                        // becomes 12345 - 1230 = 11115.
                        int discount = Integer.parseInt(modProduct.price.replace(",", "")) / 100 * Integer.parseInt(amount);
                        modProduct.price = calculateDiscount(modProduct.price, ""+discount);
                    }
                    else if(discountType.equals("2")){
                        // Type "2" subtracts the amount as a fixed sum. Example: price "12,345",
                        // amount "500" gives 11845; the percent stays "0".
                        modProduct.price = calculateDiscount(modProduct.price, amount);
                    }

                } else {
                    // An empty DiscountedProducts array means no discount, so both discount fields
                    // are reset from the defaults set just above.
                    modProduct.discountPercent = "0";
                    modProduct.discountPrice = "0";
                }
            }
            else {

                // A discountPrice of "0" means no discount. Any other value is subtracted from the
                // price, and the original formatted price moves into discountPrice.
                if (object.has("discountPrice")) {
                    if (!object.getString("discountPrice").equals("0")) {
                        modProduct.discountPrice = modProduct.price;
                        modProduct.price = calculateDiscount(modProduct.price, object.getString("discountPrice"));
                    } else
                        modProduct.discountPrice = "0";
                } else {
                    modProduct.discountPrice = "0";
                }
                // Both spellings of the percent key are accepted, lower-case first; the value is
                // copied as given and not checked against the prices.
                if (object.has("discountpercent")) {
                    modProduct.discountPercent = object.getString("discountpercent");
                } else if (object.has("discountPercent")) {
                    modProduct.discountPercent = object.getString("discountPercent");
                } else {
                    modProduct.discountPercent = "0";
                }
            }

            if (object.has("description")) {
                modProduct.description = object.getString("description");
            } else {
                modProduct.description = "";
            }

            // Defaults for optional keys: an absent exist counts as "1", maxim becomes 0, and
            // unit, unitStep and shoppingStep become "-1".
            if (object.has("exist")) {
                modProduct.exist = object.getString("exist");
            } else {
                modProduct.exist = "1";
            }

            if (object.has("maxim")) {
                modProduct.maxim = object.getInt("maxim");
            } else {
                modProduct.maxim = 0;
            }

            if (object.has("unit")) {
                modProduct.unit = object.getString("unit");
            } else {
                modProduct.unit = "-1";
            }

            if (object.has("unitStep")) {
                modProduct.unitStep = object.getString("unitStep");
            } else {
                modProduct.unitStep = "-1";
            }

            if (object.has("shoppingStep")) {
                modProduct.shoppingStep = object.getString("shoppingStep");
            } else {
                modProduct.shoppingStep = "-1";
            }

            modProduct.title = object.getString("title");
            // Images come from "images" when present, otherwise from "ProductMedia". If neither
            // key exists, getJSONArray throws, the product is returned without images, and
            // counterBadge keeps its default.
            JSONArray ProductMedia;
            if(object.has("images")){
                ProductMedia = object.getJSONArray("images");
            }
            else {
                ProductMedia = object.getJSONArray("ProductMedia");
            }
            // Each media entry needs id, productId and media. Title and description are optional
            // and pass through string(), so missing ones get the placeholder text.
            ArrayList<ModImage> images = new ArrayList<>();
            for (int j = 0; j < ProductMedia.length(); j++) {
                JSONObject objectProductMedia = ProductMedia.getJSONObject(j);
                ModImage image = new ModImage();
                image.id = objectProductMedia.getString("id");
                image.productId = objectProductMedia.getString("productId");
                image.title = objectProductMedia.has("title") ? string(objectProductMedia.getString("title")) : string("");
                image.description = objectProductMedia.has("description") ? string(objectProductMedia.getString("description")) : string("");
                image.img = urlImage + objectProductMedia.getString("media");
                images.add(image);
            }
            modProduct.images = images;
            // The basket counter starts at 0 for products parsed from server lists.
            modProduct.counterBadge = 0;
        } catch (Exception e) {
            // Any failure is only logged, and the fields set before it are kept.
            e.printStackTrace();
        }
        return modProduct;
    }

    /**
     * Like jsonToModProduct, but reads from the nested "product" object of a details response.
     * Here DiscountedProducts is a single object keyed by objectDiscount rather than an array.
     */
    private ModProductDetails jsonToModProductDetails(JSONObject object) {
        ModProductDetails modProduct = new ModProductDetails();
        try {

            JSONObject object2 = object.getJSONObject("product");
            modProduct.id = object2.getString("id");
            modProduct.price = new AddKamaForThousand().addKamaForThousand(object2.getString("price"));

            // First pass: a non-"0" discountPrice is subtracted and the original price moves into
            // discountPrice, exactly as in the list parser.
            if (object2.has("discountPrice")) {
                if (!object2.getString("discountPrice").equals("0")) {
                    modProduct.discountPrice = modProduct.price;
                    modProduct.price = calculateDiscount(modProduct.price, object2.getString("discountPrice"));
                } else
                    modProduct.discountPrice = "0";
            } else {
                modProduct.discountPrice = "0";
            }
            if (object2.has("discountpercent")) {
                modProduct.discountPercent = object2.getString("discountpercent");
            } else if (object2.has("discountPercent")) {
                modProduct.discountPercent = object2.getString("discountPercent");
            } else {
                modProduct.discountPercent = "0";
            }

            // Second pass: DiscountedProducts is applied on top of the price left by the first
            // pass, and discountPrice is overwritten with that intermediate price. With no
            // first-pass discount, it holds the original formatted price.
            if (object2.has("DiscountedProducts")) {
                modProduct.discountPrice = modProduct.price;
                JSONObject objectDiscountedProducts = object2.getJSONObject("DiscountedProducts");
                String objectDiscount = objectDiscountedProducts.getString("objectDiscount");
                String amount = objectDiscountedProducts.getString("amount");

                // "1" is a percentage and "2" a fixed amount, with the same integer steps as in
                // jsonToModProduct. Example: price "20,000", amount "15" gives 20000 / 100 * 15 =
                // 3000 and a price of 17000.
                if(objectDiscount.equals("1")){
                    modProduct.discountPercent = amount;
                    int discount = Integer.parseInt(modProduct.price.replace(",", "")) / 100 * Integer.parseInt(amount);
                    modProduct.price = calculateDiscount(modProduct.price, ""+discount);
                }

                else if(objectDiscount.equals("2")){
                    modProduct.price = calculateDiscount(modProduct.price, amount);
                }
            }
            else if (modProduct.discountPrice.equals("0")) {
                // Without DiscountedProducts and without a first-pass discount, the percent is
                // forced to "0", so a stray discountPercent key cannot show a discount that was
                // never applied.
                modProduct.discountPercent = "0";
                modProduct.discountPrice = "0";
            }

            if (object2.has("description")) {
                modProduct.description = object2.getString("description");
            } else {
                modProduct.description = "";
            }

            if (object2.has("exist")) {
                modProduct.exist = object2.getString("exist");
            } else {
                modProduct.exist = "1";
            }

            modProduct.title = object2.getString("title");
            JSONArray ProductMedia = new JSONArray();
            // The presence check is made on the inner product object, but the array is taken from
            // the top-level response. If the key is only on the inner object, getJSONArray throws
            // and the method returns at this point, leaving counterBadge at its default.
            if (object2.has("ProductMedia")) {
                ProductMedia = object.getJSONArray("ProductMedia");
                ArrayList<ModImage> images = new ArrayList<>();
                for (int j = 0; j < ProductMedia.length(); j++) {
                    JSONObject objectProductMedia = ProductMedia.getJSONObject(j);
                    ModImage image = new ModImage();

                    image.id = objectProductMedia.getString("id");
                    image.productId = objectProductMedia.getString("productId");
                    image.title = objectProductMedia.has("title") ? string(objectProductMedia.getString("title")) : string("");
                    image.description = objectProductMedia.has("description") ? string(objectProductMedia.getString("description")) : string("");
                    image.img = urlImage + objectProductMedia.getString("media");
                    images.add(image);
                }
                modProduct.images = images;
            }
            modProduct.counterBadge = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modProduct;
    }

    /**
     * Parses an array of list products in order through jsonToModProduct. A getJSONObject failure
     * stops the loop, and the products parsed so far are returned.
     */
    public ArrayList<ModProduct> modProducts(JSONArray jsonArray) {
        ArrayList<ModProduct> modProducts = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                modProducts.add(jsonToModProduct(object));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modProducts;
    }

    /**
     * Converts basket items back into ModProduct objects so they can be shown with the same
     * product views. The basket totals are divided per shopping step, so shoppingStep, totalPrice,
     * totalDiscount and counterBadge must all parse as ints, and shoppingStep must be non-zero.
     */
    public ArrayList<ModProduct> modBadgeToProducts(ModBasket modBasket) {
        ArrayList<ModProduct> modProducts = new ArrayList<>();
        try {
            for (int i = 0; i < modBasket.modBasketItems.size(); i++) {
                ModBasketItems modBasketItems = modBasket.modBasketItems.get(i);
                ModProduct modProduct = new ModProduct();
                modProduct.id = modBasketItems.productId;
                modProduct.unit = modBasketItems.unit;
                modProduct.unitStep = modBasketItems.unitStep;
                modProduct.shoppingStep = modBasketItems.shoppingStep;
                // Price paid per step: (totalPrice / shoppingStep) - (totalDiscount /
                // shoppingStep), each division done in ints, with a multiplier of 1. Example:
                // totalPrice 30000, totalDiscount 3000, shoppingStep 3 gives 10000 - 1000 = 9000.
                modProduct.price = calculateDiscount(""+Integer.parseInt(modBasketItems.totalPrice)/Integer.parseInt(modBasketItems.shoppingStep),
                        ""+Integer.parseInt(modBasketItems.totalDiscount)/Integer.parseInt(modBasketItems.shoppingStep), "1");

                // As in the product parsers, discountPrice holds the undiscounted per-step price,
                // here 30000 / 3 = 10000 for the example above.
                modProduct.discountPrice = new AddKamaForThousand().addKamaForThousand(""+Integer.parseInt(modBasketItems.totalPrice)/Integer.parseInt(modBasketItems.shoppingStep));
                // The percent is computed from the whole totals, so 3000 of 30000 gives "10". A
                // zero totalPrice throws, which ends the loop.
                modProduct.discountPercent = calculatePercent(modBasketItems.totalPrice, modBasketItems.totalDiscount);
                modProduct.title = modBasketItems.title;
                modProduct.maxim = modBasketItems.maxim;
                modProduct.exist = modBasketItems.exist;

                modProduct.counterBadge = Integer.parseInt(modBasketItems.counterBadge);
                // Basket items carry only one image URL, so the image list holds a single entry
                // with only img set.
                ArrayList<ModImage> modImages = new ArrayList<>();
                ModImage modImage = new ModImage();
                modImage.img = modBasketItems.urlImage;
                modImages.add(modImage);
                modProduct.images = modImages;
                modProducts.add(modProduct);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modProducts;
    }

    /**
     * Parses slider banners and keeps only some of them by position. "even" keeps indices 0, 2, 4
     * and so on, "obb" keeps 1, 3, 5 and so on, and "all" keeps every one. Any other value yields
     * an empty list, although every entry is still parsed.
     */
    public ArrayList<ModSlider> modSliders(JSONArray jsonArray, String zojFard, boolean isWide) {
        ArrayList<ModSlider> modSliders = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ModSlider slider = new ModSlider();
                slider.id = object.getString("id");
                slider.title = string(object.has("title") ? object.getString("title") : "");
                slider.img = urlImage + object.getString("image");
                slider.tag = object.getString("tag");
                slider.target = object.getString("target");
                slider.wide = isWide;
                slider.local = false;

                // The parity test uses the index in the JSON array, not the count of sliders kept.
                // With five entries, "even" keeps entries 0, 2 and 4.
                if ((zojFard.equals("even")) && (i % 2 == 0)) {
                    modSliders.add(slider);
                } else if ((zojFard.equals("obb")) && !(i % 2 == 0)) {
                    modSliders.add(slider);
                } else if (zojFard.equals("all")) {
                    modSliders.add(slider);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modSliders;
    }

    /**
     * Each top-level node expands into itself plus all its descendants, so the result is one list
     * ordered parent first, then children depth-first.
     */
    public ArrayList<ModProductCat> modProductCats(JSONArray jsonArray) {
        ArrayList<ModProductCat> modProductCats = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                modProductCats.addAll(productCatParser(object));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modProductCats;
    }

    // Flattens a category and all of its nested children into one list
    private ArrayList<ModProductCat> productCatParser(JSONObject object) {
        // Recursion ends at a node whose "childs" array is empty. Each call has its own try, so a
        // malformed child loses only its own subtree.
        ArrayList<ModProductCat> modProductCats = new ArrayList<>();
        try {
            JSONObject objectParams = object.getJSONObject("params");
            ModProductCat parent = new ModProductCat();
            parent.id = objectParams.getInt("id");
            parent.parentId = objectParams.getInt("parentId");
            parent.level = objectParams.getInt("level");
            parent.img = urlImage + objectParams.getString("logo");
            parent.title = string(objectParams.has("title") ? objectParams.getString("title") : "");
            parent.selected = false;
            // The parent is added before "childs" is read, so a node missing that key still
            // appears, but without descendants.
            modProductCats.add(parent);

            JSONArray productCats = object.getJSONArray("childs");
            if (productCats.length() != 0) {
                for (int i = 0; i < productCats.length(); i++) {
                    JSONObject objectChilds = productCats.getJSONObject(i);
                    modProductCats.addAll(productCatParser(objectChilds));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return modProductCats;
    }

    /**
     * Parses a category page: the parent category's header fields, its sub-categories from
     * "proCatArr" and its products from "prosArr". Missing top-level arrays throw before any field
     * is set, and an empty ModProductCatList is returned.
     */
    public ModProductCatList modProductCatsList(JSONObject object) {
        ModProductCatList modProductCatList = new ModProductCatList();
        try {

            JSONObject parent = object.getJSONObject("parent");
            JSONArray subCats = object.getJSONArray("proCatArr");
            JSONArray subProdCats = object.getJSONArray("prosArr");

            modProductCatList.id = parent.getString("id");
            modProductCatList.title = parent.getString("title");
            modProductCatList.description = parent.getString("description");
            modProductCatList.logo = urlImage + parent.getString("logo");

            ArrayList<ModProductCat> modProductCats = new ArrayList<>();
            for (int i = 0; i < subCats.length(); i++) {
                JSONObject objectSubCats = subCats.getJSONObject(i);
                ModProductCat cat = new ModProductCat();
                // Ids are not read from the response here; every sub-category gets id 1 and,
                // below, every product gets id "1".
                cat.id = 1;
                cat.title = objectSubCats.getString("title");
                cat.description = objectSubCats.getString("description");
                cat.img = urlImage + objectSubCats.getString("logo");
                modProductCats.add(cat);
            }
            modProductCatList.modProductCats = modProductCats;

            ArrayList<ModProduct> modProducts = new ArrayList<>();
            for (int i = 0; i < subProdCats.length(); i++) {
                JSONObject objectSubProdCats = subProdCats.getJSONObject(i);
                ModProduct modProduct = new ModProduct();
                modProduct.id = "1";
                modProduct.title = objectSubProdCats.getString("title");
                modProduct.description = objectSubProdCats.getString("description");
                // Price is copied raw, without formatting or discount handling, so these products
                // carry no discountPrice or discountPercent.
                modProduct.price = objectSubProdCats.getString("price");

                if (objectSubProdCats.has("exist"))
                    modProduct.exist = objectSubProdCats.getString("exist");
                else
                    modProduct.exist = "1";

                modProducts.add(modProduct);
            }
            modProductCatList.modProducts = modProducts;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modProductCatList;
    }

    /**
     * Parses a fixed two-level category list. Top-level entries get parentId 0, and each "subCat"
     * child takes its parent's id as parentId. A missing subCat array stops the whole parse.
     */
    public ArrayList<ModProductCat> modProductCats2(JSONArray jsonArray) {
        ArrayList<ModProductCat> productCats = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ModProductCat modProductCat = new ModProductCat();
                modProductCat.id = object.getInt("id");

                modProductCat.title = object.has("title") ? string(object.getString("title")) : string("");
                modProductCat.img = urlImage + object.getString("logo");
                modProductCat.parentId = 0;

                JSONArray subCat = object.getJSONArray("subCat");
                ArrayList<ModProductCat> modProductCats = new ArrayList<>();
                for (int j = 0; j < subCat.length(); j++) {
                    JSONObject subCatObject = subCat.getJSONObject(j);
                    ModProductCat cat = new ModProductCat();
                    cat.id = subCatObject.getInt("id");
                    // Links each child to its parent by id, so lookups by parentId work without
                    // walking the nested list.
                    cat.parentId = modProductCat.id;
                    cat.title = subCatObject.has("title") ? string(subCatObject.getString("title")) : string("");
                    cat.img = urlImage + subCatObject.getString("logo");
                    modProductCats.add(cat);
                }
                modProductCat.modProductCats = modProductCats;
                productCats.add(modProductCat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productCats;
    }

    /**
     * Builds the full product page. It starts from jsonToModProductDetails, then adds stock and
     * unit fields, category, comments, images, brand and related products, in that order. A
     * failure at any step keeps everything set before it.
     */
    public ModProductDetails modProductDetails(JSONObject jsonObject) {
        ModProductDetails modProduct = new ModProductDetails();

        try {
            // Read first so that a response without "product" fails before any parsing, returning
            // the empty ModProductDetails created above.
            JSONObject object = jsonObject.getJSONObject("product");
            // The whole response is passed because jsonToModProductDetails reads "product" itself. The
            // fields set after this call override its values, and here they are all required.
            modProduct = jsonToModProductDetails(jsonObject);

            modProduct.maxim = object.getInt("maxim");
            modProduct.description = object.getString("description");
            modProduct.shoppingStep = object.getString("shoppingStep");
            modProduct.unit = object.getString("unit");
            modProduct.unitStep = object.getString("unitStep");
            // A JSON null score arrives as the text "null" and is shown as "0".
            if (object.getString("score").equals("null"))
                modProduct.score = "0";
            else
                modProduct.score = object.getString("score");


            JSONObject object2 = object.getJSONObject("ProductCat");
            ModProductCat modProductCat = new ModProductCat();
            modProductCat.id = object2.getInt("id");
            modProductCat.parentId = object2.getInt("parentId");
            modProductCat.title = object2.has("title") ? string(object2.getString("title")) : string("");
            modProductCat.img = urlImage + object2.getString("logo");
            modProduct.modProductCats = modProductCat;

            // Comments come from the top-level response. Customer comments are kept, admin
            // comments become replies, and entries with neither object are dropped.
            JSONArray comments = jsonObject.getJSONArray("comments");
            ArrayList<ModComments> modComments = new ArrayList<>();

            for (int z = 0; z < comments.length(); z++) {
                JSONObject commentObject = comments.getJSONObject(z);
                ModComments modComment = new ModComments();
                modComment.id = commentObject.getString("id");
                // Only the date part before "T" of the ISO timestamp is handed to CalendarTool;
                // the time of day is discarded.
                String[] splited = commentObject.getString("updatedAt").split("T");
                CalendarTool calendarTool = new CalendarTool();
                calendarTool.setGregorianDate(splited[0]);
                modComment.date = calendarTool.getIranianDate2();
                modComment.rate = commentObject.getString("score");
                modComment.description = commentObject.getString("text");

                if (commentObject.has("Customer") && !commentObject.isNull("Customer")) {
                    JSONObject customerObject = commentObject.getJSONObject("Customer");
                    modComment.name = customerObject.getString("name") + " " + customerObject.getString("lastName");
                    modComment.reply = null;
                    modComments.add(modComment);
                } else if (commentObject.has("Admin") && !commentObject.isNull("Admin")) {
                    // Admin answers are attached to the comment they reply to
                    JSONObject adminObject = commentObject.getJSONObject("Admin");
                    modComment.name = adminObject.getString("name") + " " + adminObject.getString("lastName");
                    // The search covers only customer comments seen so far, so an admin reply
                    // listed before its parent is dropped. A parent with several admin replies
                    // keeps the last one. The admin comment itself is never added to the list.
                    for (int p = 0; p < modComments.size(); p++) {
                        ModComments parentComment = modComments.get(p);
                        if (parentComment.id.equals(commentObject.getString("parentId"))) {
                            parentComment.reply = modComment;
                        }
                    }
                }
            }
            modProduct.comments = modComments;

            // Images are read again from the top-level ProductMedia, replacing any list set by
            // jsonToModProductDetails; this key is required here.
            JSONArray ProductMedia = jsonObject.getJSONArray("ProductMedia");
            ArrayList<ModImage> modImages = new ArrayList<>();
            for (int j = 0; j < ProductMedia.length(); j++) {
                JSONObject objectProductMedia = ProductMedia.getJSONObject(j);
                ModImage image = new ModImage();
                image.id = objectProductMedia.getString("id");
                image.productId = objectProductMedia.getString("productId");
                image.title = objectProductMedia.has("title") ? string(objectProductMedia.getString("title")) : string("");
                image.description = objectProductMedia.has("description") ? string(objectProductMedia.getString("description")) : string("");
                image.img = urlImage + objectProductMedia.getString("media");
                modImages.add(image);
            }
            modProduct.images = modImages;

            // Brand is optional; without it the product still gets an empty ModBrandList instead
            // of null.
            ModBrandList modBrandLists = new ModBrandList();
            if (object.has("Brand")) {
                JSONObject objectBrand = object.getJSONObject("Brand");
                modBrandLists.id = objectBrand.getString("id");
                modBrandLists.title = objectBrand.getString("title");
                modBrandLists.img = urlImage + objectBrand.getString("logo");
            }
            modProduct.modBrandList = modBrandLists;

            // Related products under "proCat" go through the same list parser, so they get the
            // same discount handling as other list products.
            JSONArray productsLike = jsonObject.getJSONArray("proCat");
            modProduct.productsLike = modProducts(productsLike);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return modProduct;
    }

    /**
     * Parses discount codes. The amount gets a percent sign when discountType is "1" and a
     * currency word for any other type. The end date is reduced to its Gregorian day and converted
     * with CalendarTool.
     */
    public ArrayList<ModTakhfif> modTakfif(JSONArray jsonArray) {
        ArrayList<ModTakhfif> modTakhfifs = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ModTakhfif modTakhfif = new ModTakhfif();
                modTakhfif.id = object.getString("id");
                modTakhfif.title = object.getString("title");
                modTakhfif.discountType = object.getString("discountType");
                if (modTakhfif.discountType.equals("1"))
                    modTakhfif.amount = object.getString("amount") + "%";
                else
                    modTakhfif.amount = object.getString("amount") + " ریال";
                modTakhfif.code = object.getString("dCode");
                // Only the part of endTime before "T" is used, so the expiry time of day is
                // dropped.
                String time = object.getString("endTime");
                String[] splited = time.split("T");
                CalendarTool calendarTool = new CalendarTool();
                calendarTool.setGregorianDate(splited[0]);
                modTakhfif.endTime = calendarTool.getIranianDate2();
                modTakhfifs.add(modTakhfif);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modTakhfifs;
    }

    /**
     * Splits the server basket into in-stock items, parsed in full, and ids of products whose
     * exist flag is not "1". Totals are copied as given and not recomputed from the items.
     */
    public ModBasket modBasket(JSONObject jsonObject) {
        ModBasket modBasket = new ModBasket();
        try {
            modBasket.totalPrice = jsonObject.getString("totalPrice");
            modBasket.totalDiscount = jsonObject.getString("totalDiscount");
            // Created before the loop so it is non-null even when ListBaskets is empty.
            modBasket.idDeleted = new ArrayList<>();

            JSONArray listBaskets = jsonObject.getJSONArray("ListBaskets");
            ArrayList<ModBasketItems> modBasketItems = new ArrayList<>();
            for (int i = 0; i < listBaskets.length(); i++) {
                ModBasketItems modBasketItems1 = new ModBasketItems();
                JSONObject objectBasket = listBaskets.getJSONObject(i);

                // The stock check reads the nested Product object first; an item without it throws
                // and ends the loop.
                if (objectBasket.getJSONObject("Product").getString("exist").equals("1")) {
                    modBasketItems1.productId = objectBasket.getString("productId");
                    modBasketItems1.counterBadge = objectBasket.getString("number");
                    modBasketItems1.totalPrice = objectBasket.getString("totalPrice");
                    modBasketItems1.totalDiscount = objectBasket.getString("totalDiscount");

                    JSONObject objectBasketProduct = objectBasket.getJSONObject("Product");
                    modBasketItems1.productCatId = objectBasketProduct.getString("productCatId");
                    modBasketItems1.brandId = objectBasketProduct.getString("brandId");
                    modBasketItems1.title = objectBasketProduct.getString("title");
                    modBasketItems1.description = objectBasketProduct.getString("description");
                    modBasketItems1.price = objectBasketProduct.getString("price");
                    modBasketItems1.maxim = objectBasketProduct.getInt("maxim");
                    modBasketItems1.score = objectBasketProduct.getString("score");
                    modBasketItems1.exist = objectBasketProduct.getString("exist");

                    modBasketItems1.shoppingStep = objectBasketProduct.getString("shoppingStep");
                    modBasketItems1.unit = objectBasketProduct.getString("unit");
                    modBasketItems1.unitStep = objectBasketProduct.getString("unitStep");

                    JSONArray ProductMedia = objectBasketProduct.getJSONArray("ProductMedia");
                    // Only the first media entry is used as the basket thumbnail. An empty media
                    // array gives "", with no base prefix.
                    if(ProductMedia.length() != 0)
                        modBasketItems1.urlImage = urlImage + ProductMedia.getJSONObject(0).getString("media");
                    else
                        modBasketItems1.urlImage = "";

                    modBasketItems.add(modBasketItems1);
                }
                else {
                    // Products no longer in stock are only reported by id
                    modBasket.idDeleted.add(objectBasket.getString("productId"));
                }
            }
            // Assigned after the loop, so a failure inside it leaves modBasketItems unset while
            // idDeleted keeps the ids gathered so far.
            modBasket.modBasketItems = modBasketItems;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modBasket;
    }

    /**
     * Lists wallet transactions and sums their amounts into totalWallet. A failure part way leaves
     * both the list and the total unset, since they are assigned after the loop.
     */
    public ModWallet modWallet(JSONObject jsonObject) {
        ModWallet modWallet = new ModWallet();
        try {
            JSONArray historyArr = jsonObject.getJSONArray("historyArr");
            ArrayList<ModWalletDetails> modWalletDetails = new ArrayList<>();
            int total = 0;
            for (int i = 0; i < historyArr.length(); i++) {
                JSONObject objectHistoryArrs = historyArr.getJSONObject(i);
                ModWalletDetails modWalletDetail = new ModWalletDetails();
                // Date and time both receive the same raw transactionDate string; no splitting
                // happens here.
                modWalletDetail.date = objectHistoryArrs.getString("transactionDate");
                modWalletDetail.time = objectHistoryArrs.getString("transactionDate");
                modWalletDetail.price = objectHistoryArrs.getString("transactionAmount");
                modWalletDetails.add(modWalletDetail);
                // Amounts are summed as ints, so a value that is not an integer throws and ends
                // the parse. Example: amounts 5000 and -2000 give a total of "3000".
                total += objectHistoryArrs.getInt("transactionAmount");
            }
            modWallet.modWalletDetails = modWalletDetails;
            modWallet.totalWallet = "" + total;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modWallet;
    }

    /**
     * Parses every brand, then returns at most count of them from the start of the array.
     */
    public ArrayList<ModBrandList> modBrandList(int count, JSONArray jsonArray) {
        ArrayList<ModBrandList> modBrandLists = new ArrayList<>();
        ArrayList<ModBrandList> modBrandLists1 = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ModBrandList modBrandList = new ModBrandList();

                modBrandList.id = object.getString("id");
                modBrandList.title = object.getString("title");
                modBrandList.img = urlImage + object.getString("logo");
                modBrandLists.add(modBrandList);
            }

            // A count of -1 returns every brand
            if (count != -1) {
                // The upper bound is the smaller of the array length and count. Example: 3 brands
                // with count 5 gives 3, and 10 brands with count 5 gives 5. A negative count other
                // than -1 copies nothing.
                int upperIndex = jsonArray.length();
                if (jsonArray.length() < count) {
                    upperIndex = jsonArray.length();
                } else {
                    upperIndex = count;
                }

                for (int j = 0; j < upperIndex; j++) {
                    modBrandLists1.add(modBrandLists.get(j));
                }
            } else {
                modBrandLists1.addAll(modBrandLists);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modBrandLists1;
    }

    /**
     * Parses notifications. active is true only when the JSON value is the integer 1.
     */
    public ArrayList<ModNotif> modNotif(JSONArray jsonArray) {
        ArrayList<ModNotif> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ModNotif modNotif = new ModNotif();
                modNotif.id = object.getInt("id");
                modNotif.title = object.getString("title");
                modNotif.link = object.getString("link");
                modNotif.active = object.getInt("active") == 1;
                arrayList.add(modNotif);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Parses each element through modHerbal. modHerbal catches its own errors, so a malformed
     * element still adds a partly filled ModHerbal instead of stopping the loop.
     */
    public ArrayList<ModHerbal> modHerbalList(JSONArray jsonArray) {
        ArrayList<ModHerbal> modHerbals = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                modHerbals.add(modHerbal(jsonArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modHerbals;
    }

    public ModHerbal modHerbal(JSONObject object) {
        ModHerbal modHerbal = new ModHerbal();
        try {
            modHerbal.id = object.getString("id");
            modHerbal.title = object.getString("title");
            modHerbal.description = object.getString("description");
            // Two image formats are accepted: img_url is a relative path joined to the
            // URLs().urlBlog prefix, while imgUrl is used as is.
            if (object.has("img_url"))
                modHerbal.imgUrl = new URLs().urlBlog + object.getString("img_url");
            else
                modHerbal.imgUrl = object.getString("imgUrl");
            modHerbal.text = object.getString("text");
            // The category key is read under this exact spelling; when it is absent, category
            // becomes "".
            if ((object.has("categoty"))) {
                modHerbal.category = object.getString("categoty");
            } else {
                modHerbal.category = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modHerbal;
    }

    /**
     * Only id and title are read; img stays unset.
     */
    public ModBrandList modBrand(JSONObject object) {
        ModBrandList modBrandList = new ModBrandList();
        try {
            modBrandList.id = object.getString("id");
            modBrandList.title = object.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modBrandList;
    }

    /**
     * Parses saved addresses. The five text fields are required, and latitude and longitude are
     * optional.
     */
    public ArrayList<ModAddress> modAddress(JSONArray jsonArray) {
        ArrayList<ModAddress> address = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                ModAddress modAddress = new ModAddress();
                JSONObject object = jsonArray.getJSONObject(i);
                modAddress.id = object.getString("id");
                modAddress.addressTitle = object.getString("addressTitle");
                modAddress.recipientsAddress = object.getString("recipientsAddress");
                modAddress.postalCode = object.getString("postalCode");
                modAddress.plaque = object.getString("plaque");
                // Fixed fallback coordinates are used when the response omits a position, so lat
                // and lng are never unset for a parsed address.
                if (object.has("latitude"))
                    modAddress.lat = object.getString("latitude");
                else
                    modAddress.lat = "34.0937548";

                if (object.has("longitude"))
                    modAddress.lng = object.getString("longitude");
                else
                    modAddress.lng = "49.714956";
                address.add(modAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Reads the "days" array as strings, converting each element with getString.
     */
    public DayAndTimes modDayAndTimes(JSONObject jsonObject) {
        DayAndTimes dayAndTimes = new DayAndTimes();
        try {
            JSONArray days = jsonObject.getJSONArray("days");
            ArrayList<String> stringArrayList = new ArrayList<>();
            for (int i = 0; i < days.length(); i++) {
                stringArrayList.add("" + days.getString(i));
            }
            dayAndTimes.days = stringArrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayAndTimes;
    }

    /**
     * Parses delivery slots. Each carries its own id, day id and time id plus the nested Time
     * object's name and range.
     */
    public ArrayList<DayAndTimesDetails> modTimeScheduling(JSONObject jsonObject) {
        ArrayList<DayAndTimesDetails> timesScheduling = new ArrayList<>();
        try {
            JSONArray days = jsonObject.getJSONArray("schedulings");
            for (int i = 0; i < days.length(); i++) {
                JSONObject object = days.getJSONObject(i);
                DayAndTimesDetails modTimeScheduling = new DayAndTimesDetails();
                modTimeScheduling.schedulingId = object.getInt("id");
                modTimeScheduling.dayId = object.getInt("dayId");
                modTimeScheduling.timeId = object.getInt("timeId");

                JSONObject objectTime = object.getJSONObject("Time");
                modTimeScheduling.name = objectTime.getString("nameTime");
                modTimeScheduling.valueFrom = objectTime.getString("valueFrom");
                modTimeScheduling.valueTo = objectTime.getString("valueTo");
                // The label shown for a slot is valueFrom and valueTo joined by a single space.
                modTimeScheduling.spinnerTitle = objectTime.getString("valueFrom") + " " + objectTime.getString("valueTo");
                timesScheduling.add(modTimeScheduling);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timesScheduling;
    }

    /**
     * Same parsing as modDayAndTimes: each element of "days" is read as a string.
     */
    public DayAndTimes modTimes(JSONObject jsonObject) {
        DayAndTimes dayAndTimes = new DayAndTimes();
        try {
            JSONArray days = jsonObject.getJSONArray("days");
            ArrayList<String> stringArrayList = new ArrayList<>();
            for (int i = 0; i < days.length(); i++) {
                stringArrayList.add("" + days.getString(i));
            }
            dayAndTimes.days = stringArrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayAndTimes;
    }

    /**
     * Parses FAQ groups. Each group's title wraps its Faqs array of question and answer pairs,
     * kept in response order.
     */
    public ArrayList<ModFaq> modFaq(JSONArray jsonArray) {
        ArrayList<ModFaq> modFaqs = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                ModFaq modFaq = new ModFaq();
                JSONObject object = jsonArray.getJSONObject(i);
                modFaq.txtTitleAll = object.getString("title");
                JSONArray faqs = object.getJSONArray("Faqs");
                ArrayList<ModFaqDeep> modFaqDeeps = new ArrayList<>();
                for (int j = 0; j < faqs.length(); j++) {
                    ModFaqDeep modFaqDeep = new ModFaqDeep();
                    JSONObject ob2 = faqs.getJSONObject(j);
                    modFaqDeep.txtQ = ob2.getString("question");
                    modFaqDeep.txtBody = ob2.getString("answer");
                    modFaqDeeps.add(modFaqDeep);
                }
                modFaq.modFaqDeeps = modFaqDeeps;
                modFaqs.add(modFaq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modFaqs;
    }

    /**
     * Builds the category tree with children nested under their parent, unlike productCatParser,
     * which flattens it.
     */
    public ArrayList<ModProductCat> modProductCatTree(JSONArray jsonArray) {
        ArrayList<ModProductCat> modProductCats = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                JSONObject objectParams = object.getJSONObject("params");
                ModProductCat parent = new ModProductCat();
                parent.id = objectParams.getInt("id");
                parent.parentId = objectParams.getInt("parentId");
                parent.level = objectParams.getInt("level");
                parent.img = urlImage + objectParams.getString("logo");
                parent.title = string(objectParams.has("title") ? objectParams.getString("title") : "");
                parent.selected = false;

                // Every node must carry a "childs" array, empty for leaves. If one is missing, the
                // recursive call for that level throws before the node is added, so that node and
                // its later siblings are dropped.
                parent.modProductCats = modProductCatTree(object.getJSONArray("childs"));

                modProductCats.add(parent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modProductCats;
    }

    /**
     * Parses one order for tracking: order header, item lines and, when assigned, courier details.
     */
    public ModTrack modTrack(JSONObject object) {
        ModTrack modTrack = new ModTrack();
        try {
            modTrack.idOrder = object.getString("id");
            // A timestamp containing "Z" is split by dateSpliter into date and time. Otherwise the
            // string is stored as the date and timeOrder stays unset.
            if (object.getString("dateOrder").contains("Z")) {
                modTrack.dateOrder = new dateSpliter(object.getString("dateOrder")).date();
                modTrack.timeOrder = new dateSpliter(object.getString("dateOrder")).time();
            } else {
                modTrack.dateOrder = object.getString("dateOrder");
            }
            modTrack.orderType = object.getString("orderType");
            modTrack.sendMethod = object.getString("sendMethod");
            modTrack.sendStatus = object.getString("sendStatus");

            JSONArray orderList = object.getJSONArray("orderList");
            ArrayList<ModTrackOrderItems> modTrackOrderItems = new ArrayList<>();
            for (int i = 0; i < orderList.length(); i++) {
                ModTrackOrderItems modTrackOrderItems1 = new ModTrackOrderItems();
                JSONObject objectOrder = orderList.getJSONObject(i);
                modTrackOrderItems1.title = objectOrder.getString("title");
                modTrackOrderItems1.number = objectOrder.getString("number");
                modTrackOrderItems1.totalPrice = objectOrder.getString("totalPrice");
                modTrackOrderItems1.totalDiscount = objectOrder.getString("totalDiscount");
                modTrackOrderItems.add(modTrackOrderItems1);
            }

            // Courier fields stay unset when the key is absent or null.
            if (object.has("courier")) {
                // isNull catches a JSON null courier, which getJSONObject would reject.
                if (!object.isNull("courier")) {
                    if (object.has("courier")) {
                        JSONObject courier = object.getJSONObject("courier");

                        modTrack.courierId = courier.getString("id");
                        modTrack.courierNameFamily = courier.getString("name") + " " + courier.getString("lastName");
                        modTrack.courierMobile = courier.getString("mobile");
                        modTrack.courierImage = urlImage + courier.getString("iamge");
                    }
                }
            }
            // Assigned last, so a failure in the item or courier parsing leaves modTrackOrderItems
            // unset.
            modTrack.modTrackOrderItems = modTrackOrderItems;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modTrack;
    }

    // Only delivered orders (sendStatus 4) are listed
    public ArrayList<ModOrderList> modOrderList(JSONArray jsonArray) {
        // Other orders are skipped entirely and never parsed, so a malformed order that is not
        // delivered cannot stop the loop.
        ArrayList<ModOrderList> modOrderLists = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object.getString("sendStatus").equals("4")) {

                    ModOrderList modOrderList = new ModOrderList();

                    modOrderList.id = object.getString("id");
                    modOrderList.dateOrder = new dateSpliter(object.getString("dateOrder")).date();
                    modOrderList.timeOrder = new dateSpliter(object.getString("dateOrder")).time();
                    JSONArray modCommentsArray = object.getJSONArray("courierComments");


                    // Both flags start false and are only switched on by active comments found
                    // below.
                    modOrderList.hasComment = false;
                    modOrderList.hasReplayComment = false;
                    // One ModComments is shared across the loop, so each active courier comment
                    // overwrites the previous one's fields, and the last active one wins. It is
                    // attached even when no comment is active, with all fields unset.
                    ModComments modComment = new ModComments();
                    for (int j = 0; j < modCommentsArray.length(); j++) {
                        JSONObject objectcomment = modCommentsArray.getJSONObject(j);
                        // Only active comments count; an active comment also replaces
                        // replayComment with its own active replies.
                        if (objectcomment.getString("active").equals("1")) {
                            modComment.id = objectcomment.getString("id");
                            modComment.date = new dateSpliter(objectcomment.getString("updatedAt")).date();
                            modComment.time = new dateSpliter(objectcomment.getString("updatedAt")).time();
                            modComment.description = objectcomment.getString("text");
                            modComment.rate = objectcomment.getString("score");

                            modOrderList.hasComment = true;
                            // Replies come from the nested CourierComments array of that comment,
                            // and inactive replies are skipped.
                            JSONArray commentAnswer = objectcomment.getJSONArray("CourierComments");
                            ArrayList<ModComments> modCommentsArrayList1 = new ArrayList<>();
                            for (int k = 0; k < commentAnswer.length(); k++) {
                                JSONObject objectcomment1 = commentAnswer.getJSONObject(k);
                                if (objectcomment1.getString("active").equals("1")) {
                                    ModComments modComment1 = new ModComments();
                                    modComment1.id = objectcomment1.getString("id");
                                    modComment1.date = new dateSpliter(objectcomment1.getString("updatedAt")).date();
                                    modComment1.time = new dateSpliter(objectcomment1.getString("updatedAt")).time();
                                    modComment1.description = objectcomment1.getString("text");
                                    modOrderList.hasReplayComment = true;
                                    modCommentsArrayList1.add(modComment1);
                                }
                            }
                            // replayComment stays unset when no active courier comment exists.
                            modOrderList.replayComment = modCommentsArrayList1;
                        }
                    }
                    modOrderList.comment = modComment;

                    JSONArray orderList = object.getJSONArray("ordersList");
                    ArrayList<ModTrackOrderItems> modTrackOrderItems = new ArrayList<>();
                    // Running sum of what each line costs after its discount, in the same units as
                    // totalPrice.
                    int totalRiyal = 0;
                    for (int j = 0; j < orderList.length(); j++) {
                        ModTrackOrderItems modTrackOrderItems1 = new ModTrackOrderItems();
                        JSONObject objectOrder = orderList.getJSONObject(j);
                        modTrackOrderItems1.id = objectOrder.getString("id");
                        modTrackOrderItems1.title = objectOrder.getString("title");
                        modTrackOrderItems1.number = objectOrder.getString("number");
                        modTrackOrderItems1.totalPrice = objectOrder.getString("totalPrice");
                        modTrackOrderItems1.totalDiscount = objectOrder.getString("totalDiscount");
                        // Both values are read as ints for the arithmetic and as strings for
                        // display. Example: lines (10000, 1000) and (5000, 0) give totals 9000 and
                        // 5000, and an order price of 14000.
                        int totalPrice = objectOrder.getInt("totalPrice") - objectOrder.getInt("totalDiscount");
                        modTrackOrderItems1.total = new AddKamaForThousand().addKamaForThousand(totalPrice + "");
                        totalRiyal += totalPrice;
                        modTrackOrderItems.add(modTrackOrderItems1);
                    }
                    modOrderList.price = new AddKamaForThousand().addKamaForThousand(totalRiyal + "");
                    modOrderList.ordersList = modTrackOrderItems;
                    modOrderLists.add(modOrderList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modOrderLists;
    }

    /**
     * Parses support tickets with a converted creation date and subject. Question and answer come
     * from the ticket's messages.
     */
    public ArrayList<ModSentTicket> sentTicket(JSONArray array) {
        ArrayList<ModSentTicket> modSentTickets = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ModSentTicket modSentTicket = new ModSentTicket();
                // Only the date part of createdAt before "T" is converted, so the time of day is
                // dropped.
                String time = object.getString("createdAt");
                String[] splited = time.split("T");
                CalendarTool calendarTool = new CalendarTool();
                calendarTool.setGregorianDate(splited[0]);
                modSentTicket.createdAt = calendarTool.getIranianDate2();
                modSentTicket.title = object.getString("subject");

                // The last message of the ticket wins
                JSONArray jsonArray = object.getJSONArray("ticketMsg");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object2 = jsonArray.getJSONObject(j);
                    modSentTicket.question = object2.getString("text");
                    modSentTicket.answer = object2.getString("answer");
                }
                // Tickets whose last message has empty text are left out of the result.
                if (!modSentTicket.question.equals("")) {
                    modSentTickets.add(modSentTicket);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modSentTickets;
    }

    /**
     * Parses lottery entries into ModProduct, with the prize as title and the score as price.
     */
    public ArrayList<ModProduct> modlucyRoundGet(JSONArray jsonArray) {
        ArrayList<ModProduct> products = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject lottery = jsonArray.getJSONObject(i);
                ModProduct modProduct = new ModProduct();
                // Inactive entries are still added, but with title and price unset, so the list
                // length always matches the array length.
                if (lottery.getString("active").equals("1")) {
                    modProduct.title = lottery.getString("prize");
                    modProduct.price = lottery.getString("score");
                }
                products.add(modProduct);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Parses active customer comments, each with its list of active replies taken from
     * MarketComments.
     */
    public ArrayList<ModComments> modComment(JSONArray jsonArray) {
        ArrayList<ModComments> modComments1 = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objectcomment = jsonArray.getJSONObject(i);
                // Inactive comments are skipped along with all their replies.
                if (objectcomment.getString("active").equals("1")) {
                    ModComments modComment = new ModComments();
                    modComment.id = objectcomment.getString("id");
                    modComment.date = new dateSpliter(objectcomment.getString("updatedAt")).date();
                    modComment.time = new dateSpliter(objectcomment.getString("updatedAt")).time();
                    modComment.description = objectcomment.getString("text");
                    JSONObject customer = objectcomment.getJSONObject("Customer");
                    modComment.name = customer.getString("name") + " " + customer.getString("lastName");

                    // A reply is kept only if its own active flag is "1"; an active comment with
                    // no active replies gets an empty list.
                    JSONArray commentAnswer = objectcomment.getJSONArray("MarketComments");
                    ArrayList<ModComments> modCommentsArrayList1 = new ArrayList<>();
                    for (int j = 0; j < commentAnswer.length(); j++) {
                        JSONObject objectcomment1 = commentAnswer.getJSONObject(j);
                        if (objectcomment1.getString("active").equals("1")) {
                            ModComments modComment1 = new ModComments();
                            modComment1.id = objectcomment1.getString("id");
                            modComment1.date = new dateSpliter(objectcomment1.getString("updatedAt")).date();
                            modComment1.time = new dateSpliter(objectcomment1.getString("updatedAt")).time();
                            modComment1.description = objectcomment1.getString("text");
                            // Replies carry no author object here, so each one is given a fixed
                            // display name.
                            modComment1.name = "مدیر سایت";
                            modCommentsArrayList1.add(modComment1);
                        }
                    }
                    modComment.replyList = modCommentsArrayList1;
                    modComments1.add(modComment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modComments1;
    }
}
