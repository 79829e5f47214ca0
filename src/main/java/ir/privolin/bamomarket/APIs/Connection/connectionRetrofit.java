/*
 * Builds one shared Retrofit client with a lenient Gson converter against a fixed base URL, and
 * returns implementations of the setData interface whose calls decode JSON replies into getData
 * objects. The client is created lazily on the first setConnection call and reused from the static
 * field after that.
 */
package ir.privolin.bamomarket.APIs.Connection;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class connectionRetrofit {
    private static Retrofit retrofit = null;
    private static final String BASE_URL = "https://fcm.googleapis.com/fcm/";

    /**
     * A new Gson is built on every call, but it only feeds the converter while the static client
     * is still null; later calls reuse the first client as it was built.
     */
    public static setData setConnection() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit.create(setData.class);

    }

    public interface setData {
        /**
         * logout POSTs the given raw body to send with the given Authorization header, while main
         * GETs api/; both paths are relative to the base URL.
         */
        @POST("send")
        Call<getData> logout(@Header("Authorization") String authorization, @Body RequestBody requestBody);

        @GET("api/")
        Call<getData> main();

    }

    public class getData {


        @Expose
        private JsonObject resData;


        @Expose
        private String status;

        @Expose
        private String mainData;

        /**
         * Returns true only when status is exactly "true"; values such as "TRUE" or "1" give
         * false.
         */
        public boolean getStatus() {
            if (status.equals("true")) {
                return true;
            } else {
                return false;
            }
        }

        public String getMainData() {
            return mainData;
        }

        /**
         * Serialises resData back into JSON text.
         */
        public String getData() {
            return resData.toString();
        }
        

        @Override
        public String toString() {
            return "status:" + status + "\n" + "resData: " + "  " + resData;
        }
    }
}
