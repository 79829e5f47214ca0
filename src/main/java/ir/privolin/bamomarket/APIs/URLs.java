/*
 * Holds the app's endpoint addresses as instance fields, all built from a base site address that
 * is read from the shop.url system property with a fixed default. Most endpoints hang off urlMain,
 * which is the site plus api/, and the blog ones hang off urlBlogAPI. Entries that contain %s or
 * %d are templates to fill with String.format before use.
 */
package ir.privolin.bamomarket.APIs;

public class URLs {
    /**
     * Reads the property on its own rather than through urlSite, so it shares the same base only
     * because both use the same key and default.
     */
    public String urlCheckUpdate = System.getProperty("shop.url", "https://shop.example/") + "api/appversion/shopapp";

    /**
     * Java runs field initializers in declaration order, so urlSite must stay above every field
     * built from it; if it moved below them, those fields would start with the text null.
     */
    public String urlSite = System.getProperty("shop.url", "https://shop.example/");

    public String urlMain = urlSite + "api/";
    public String urlBlog = urlSite + "blog/";
    public String urlBlogAPI = urlBlog + "api/";
    public String urlImage = urlSite;

    public String urlLoginCustomer = urlMain + "loginCustomer";
    public String urlCheckLoginCustomer = urlMain + "checkLoginCustomer";
    public String urlRegisterPhone = urlMain + "registerRq";
    public String urlLoginCheckRCode = urlMain + "checkRCode";
    public String urlLoginRegisterCustomer = urlMain + "registerCustomer";
    public String urlLoginResendRCode = urlMain + "reSendCode";
    public String urlLogout = urlMain + "logOut";

    public String urlAddToBasket = urlMain + "addToBasket";
    public String urlViewBasket = urlMain + "viewBasket";
    public String urlDeleteFromBasket = urlMain + "deleteFromBasket";
    public String urlDeleteBasketItem = urlMain + "deleteBasketItem";

    public String urlAddWallet = urlMain + "addTransaction";
    public String urlViewWallet = urlMain + "wallet";

    public String urlProductComment = urlMain + "productComment";
    public String urlMarketComment = urlMain + "marketComment";

    /**
     * The single %s is filled with String.format: format(urlScoreProduct, "7") gives urlMain
     * followed by 7/scoreProduct.
     */
    public String urlScoreProduct = urlMain + "%s/scoreProduct";
    public String urlCourierScoreComment = urlMain + "%s/%s/scoreCourier";

    public String urlGetAddress = urlMain + "profile/address";
    public String urlUpdateAddress = urlMain + "profile/%s/updateAddress";
    public String urlCreateAddress = urlMain + "profile/createAddress";
    public String urlDeleteAddress = urlMain + "profile/%s/deleteAddress";

    public String urlBrandList = urlMain + "brandList";
    /**
     * %s takes the brand and %d needs an integer type, so passing a String for the page throws
     * IllegalFormatConversionException. For example, brand "5" and page 2 give urlMain followed by
     * 5/brandProductList?page=2.
     */
    public String urlBrandProduct = urlMain + "%s/brandProductList?page=%d";
    public String urlBrandProduct2 = urlMain + "search?brandIdSel=%s&page=%d";

    public String urlCat = urlMain + "%s/productCat";
    public String urlProductListByCat = urlMain + "%s/productList?page=%d";

    public String urlCatList = urlMain + "%s/productCatList";

    public String urlProductDetails = urlMain + "product/%s";

    public String urlTakhfif = urlMain + "discounts";
    public String urlDiscounts = urlMain + "totalDiscountedProductList?page=%d";

    public String urlSearch = urlMain + "search?verb=%s&page=%d";
    /**
     * Ends with a slash, so any text appended becomes an extra path segment.
     */
    public String urlUser = urlMain + "editCustomer/";
    public String urlDayAndTimes = urlMain + "dayAndTimes";
    public String urlScheduling = urlMain + "scheduling?dayId=%d";
    public String urlCheckDiscount = urlMain + "checkDiscount";
    public String urlOrder = urlMain + "order";
    public String urlTicket = urlMain + "ticket";

    public String urlTicketMsg = urlMain + "%s/ticketMsg";

    public String urlFaq = urlMain + "faq";

    public String urlAboutUs = urlMain + "aboutUs";
    public String urlUpdateCustomer = urlMain + "updateCustomer";
    public String urlOrderStatus = urlMain + "orderStatus";

    public String urlOrderList = urlMain + "orderList?page=%d";

    public String urlLucyRound = urlMain + "roundOfLuck";
    public String urlLucyRoundGet = urlMain + "lotteries";

    public String urlOrderDetails = urlMain + "%s/orderdetail";

    public String urlLaw = urlMain + "law/2";

    public String urlContactUs = urlMain + "contactUs";
    public String urlHerbalList = urlBlogAPI + "c/2?page=%d";
    /**
     * Holds the same value as urlBlogAPI, with nothing appended.
     */
    public String urlHerbalDetails = urlBlogAPI;
    public String urlHerbalBlog = urlBlogAPI + "search?page=%d";

    public String urlWonder = urlMain + "wonders";

    public String urlCommentsShop = urlMain + "comments";

    public String urlSentTicket = urlMain + "listTicket";
}
