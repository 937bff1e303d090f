/*
 * Retrofit service interface for the app's HTTP endpoints: device, phone and third-party login,
 * logout, registration, init info, ad reporting, PDF and picture conversion with status polling,
 * policy and signing, phone codes, VIP purchase and order status, upload tokens, OCR and
 * translation. Each method returns an RxJava Observable of BaseResponse around the typed payload,
 * and the request goes out when that Observable is subscribed. @Body parameters are sent as
 * serialized objects, @Field values form a url-encoded body, and @Query values are appended to the
 * URL. Some endpoints also take a header map built by the caller, sent alongside any fixed
 * @Headers.
 */
package app.api;

import com.ft.net.base.BaseResponse;
import com.ft.net.bean.request.RegisterRequest;
import com.ft.net.bean.response.AppInitInfo;
import com.ft.scanner.bean.OrderStatusRequest;
import com.ft.scanner.bean.PolicyProtocol;
import com.ft.scanner.bean.SignInfo;
import com.ft.scanner.bean.SignStatusBean;
import com.ft.scanner.bean.VipPayResponse;
import com.ft.scanner.bean.request.AliTranslateRequest;
import com.ft.scanner.bean.request.LoginPhoneRequest;
import com.ft.scanner.bean.request.LoginWXRequest;
import com.ft.scanner.bean.request.UploadAdDataRequest;
import com.ft.scanner.bean.response.AliTranslateResult;
import com.ft.scanner.bean.response.ConverseProgressResponse;
import com.ft.scanner.bean.response.OcrDetection;
import com.ft.scanner.bean.response.Pdf2WordResponse;
import com.ft.scanner.bean.response.Pic2PDFRequest;
import com.ft.scanner.bean.response.QiNiuToken;
import com.ft.scanner.bean.response.UserInfo;
import com.ft.scanner.bean.response.VipProduct;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ScanApi {

    String PDF_TO_WORD_KEY = "url_name:pdf_to_word";

    String PIC_TO_PDF_KEY = "url_name:pic_to_pdf";

    @POST("api/scan/device")
    Observable<BaseResponse<UserInfo>> deviceLogin();

    @POST("api/scan/loginthird")
    Observable<BaseResponse<UserInfo>> loginWithWeChat(@Body LoginWXRequest loginWXRequest);

    @POST("api/scan/loginphone")
    Observable<BaseResponse<UserInfo>> loginWithPhone(@Body LoginPhoneRequest loginPhoneRequest);

    @POST("api/scan/logout")
    Observable<BaseResponse<String>> logout();

    @POST("api/scan/center")
    Observable<BaseResponse<UserInfo>> register(@Body RegisterRequest registerRequest);


    /**
     * The caller's header map is sent for this one call together with the serialized
     * UploadAdDataRequest body.
     */
    @POST("ad/ecpm")
    Observable<BaseResponse<String>> uploadAdEcpm(@HeaderMap Map<String, String> headers, @Body UploadAdDataRequest uploadAdDataRequest);

    @GET("api/initinfo")
    Observable<BaseResponse<AppInitInfo>> getInitInfo();



    /******pdf转换*****/
    //上传pdf文件
    @GET("/release/v1/pdf2doc")
    @Headers(PDF_TO_WORD_KEY)
    Observable<BaseResponse<Pdf2WordResponse>> convertPdfToWord(@HeaderMap Map<String, String> headers, @Query("url") String url, @Query("type") String urlType);

    //上传图片
    @POST("/release/v1/convert")
    @Headers(PIC_TO_PDF_KEY)
    Observable<BaseResponse<Pdf2WordResponse>> convertPicToPdf(@HeaderMap Map<String, String> headers, @Body Pic2PDFRequest pic2PDFRequest);

    //获取图片转换进度，pdf转换进度
    @GET("/release/v1/query")
    @Headers(PDF_TO_WORD_KEY)
    Observable<BaseResponse<ConverseProgressResponse>> queryPdfToWordStatus(@HeaderMap Map<String, String> headers, @Query("token") String token);

    /**
     * This uses the same path as queryPdfToWordStatus, and the two differ only by the fixed
     * url_name header value, so poll with the method that matches the conversion being tracked.
     * Paths starting with "/" are resolved by Retrofit from the host root, whereas paths such as
     * "api/scan/device" are appended below the base URL's path.
     */
    @GET("/release/v1/query")
    @Headers(PIC_TO_PDF_KEY)
    Observable<BaseResponse<ConverseProgressResponse>> queryPicToPdfStatus(@HeaderMap Map<String, String> headers, @Query("token") String token);


    /**
     * The int parameter goes out under the name type_id.
     */
    @GET("policy/info")
    Observable<BaseResponse<PolicyProtocol>> getPolicyInfo(@Query("type_id") int typeId);

    //签名同意协议
    @FormUrlEncoded
    @POST("/api/pdf/agreement-result")
    Observable<BaseResponse<SignStatusBean>> querySignAgreement(@HeaderMap Map<String, String> headers, @Field("out_trade_no") String outTradeNo);

    //页面签名
    @FormUrlEncoded
    @POST("/api/pdf/page-sign")
    Observable<BaseResponse<SignInfo>> signPage(@HeaderMap Map<String, String> headers, @Field("id") int id);


    @FormUrlEncoded
    @POST("api/sendphonecode")
    Observable<BaseResponse<String>> sendPhoneCode(@Field("phone") String phone);


    /**
     * The two int fields are sent as their decimal text, so payWayId 2 and productId 5 become
     * pay_way_id=2 and id=5 in the form body, next to buy_type.
     */
    @FormUrlEncoded
    @POST("api/scan/buy")
    Observable<BaseResponse<VipPayResponse>> buyVip(@Field("pay_way_id") int payWayId, @Field("buy_type") String buyType, @Field("id") int productId);

    @POST("api/scan/adinspire")
    @FormUrlEncoded
    Observable<BaseResponse<UserInfo>> getAdInspire(@Field("is_newdev") int isNewDev);


    @GET("api/scan/product")
    Observable<BaseResponse<VipProduct>> getVipProducts();


    //查询订单状态
    @POST("api/scan/orderstatus")
    Observable<BaseResponse<String>> queryOrderStatus(@Body OrderStatusRequest orderStatusRequest);


    @POST("api/scan/vipop")
    Observable<BaseResponse<UserInfo>> getVipOpStatus();

    //取消会员
    @POST("api/scan/cancelmember")
    Observable<BaseResponse<String>> cancelMember();

    /**
     * The flag is sent as an integer query parameter, so overwrite 1 requests
     * api/qiniu/uptoken?overwrite=1.
     */
    @GET("api/qiniu/uptoken")
    Observable<BaseResponse<QiNiuToken>> getQiniuToken(@Query("overwrite") int overwrite);

    //文本识别
    @FormUrlEncoded
    @POST("api/market/basicocr")
    Observable<BaseResponse<OcrDetection>> recognizeBasicOcr(@Field("ImageUrl") String imageUrl, @Field("Region") String region);
    //表格识别
    @FormUrlEncoded
    @POST("api/market/tableocr")
    Observable<BaseResponse<OcrDetection>> recognizeTableOcr(@Field("ImageUrl") String imageUrl, @Field("Region") String region);
    //手写识别
    @FormUrlEncoded
    @POST("api/market/hwocr")
    Observable<BaseResponse<OcrDetection>> recognizeHwOcr(@Field("ImageUrl") String imageUrl, @Field("Region") String region);

    //翻译
    @POST("api/market/translate")
    Observable<BaseResponse<AliTranslateResult>> translate(@Body AliTranslateRequest translateRequest);
}
