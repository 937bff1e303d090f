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

import h.a.b0;

import java.util.Map;

import r.x.a;
import r.x.c_2;
import r.x.e_2;
import r.x.f_2;
import r.x.j_2;
import r.x.k_2;
import r.x.o_2;
import r.x.t;

/**
 * The conversion and pdf paths start with a slash, the account paths do not.
 */
public interface ScanApi {

    /**
     * Key attached to the pdf-to-word conversion and its status query; both must carry it.
     */
    String PDF_TO_WORD_KEY = "url_name:pdf_to_word";

    /**
     * Key for picture-to-pdf conversion and its status query, which shares a path with the pdf
     * query.
     */
    String PIC_TO_PDF_KEY = "url_name:pic_to_pdf";

    @o_2("api/scan/device")
    b0<BaseResponse<UserInfo>> deviceLogin();

    @o_2("api/scan/loginthird")
    b0<BaseResponse<UserInfo>> loginWithWeChat(@a LoginWXRequest loginWecharRequest);

    @o_2("api/scan/loginphone")
    b0<BaseResponse<UserInfo>> loginWithPhone(@a LoginPhoneRequest loginPhoneRequest);

    @o_2("api/scan/logout")
    b0<BaseResponse<String>> logout();

    @o_2("api/scan/center")
    b0<BaseResponse<UserInfo>> register(@a RegisterRequest registerRequest);


    /**
     * Sends both a string map and an UploadAdDataRequest in one call.
     */
    @o_2("ad/ecpm")
    b0<BaseResponse<String>> uploadAdEcpm(@j_2 Map<String, String> params, @a UploadAdDataRequest params1);

    @f_2("api/initinfo")
    b0<BaseResponse<AppInitInfo>> getInitInfo();



    /******pdf转换*****/
    //上传pdf文件
    @f_2("/release/v1/pdf2doc")
    @k_2(PDF_TO_WORD_KEY)
    b0<BaseResponse<Pdf2WordResponse>> convertPdfToWord(@j_2 Map<String, String> header, @t("url") String url, @t("type") String urlType);

    //上传图片
    @o_2("/release/v1/convert")
    @k_2(PIC_TO_PDF_KEY)
    b0<BaseResponse<Pdf2WordResponse>> convertPicToPdf(@j_2 Map<String, String> header, @a Pic2PDFRequest pic2PDFRequest);

    //获取图片转换进度，pdf转换进度
    @f_2("/release/v1/query")
    @k_2(PDF_TO_WORD_KEY)
    b0<BaseResponse<ConverseProgressResponse>> queryPdfToWordStatus(@j_2 Map<String, String> params, @t("token") String token);

    /**
     * Same path as queryPdfToWordStatus; only the attached key tells them apart, so keep them
     * paired.
     */
    @f_2("/release/v1/query")
    @k_2(PIC_TO_PDF_KEY)
    b0<BaseResponse<ConverseProgressResponse>> queryPicToPdfStatus(@j_2 Map<String, String> header, @t("token") String token);


    /**
     * The int parameter goes out under the name type_id despite its method-like name.
     */
    @f_2("policy/info")
    b0<BaseResponse<PolicyProtocol>> getPolicyInfo(@t("type_id") int getPolicyInfo);

    //签名同意协议
    @e_2
    @o_2("/api/pdf/agreement-result")
    b0<BaseResponse<SignStatusBean>> querySignAgreement(@j_2 Map<String, String> params, @c_2("out_trade_no") String out_trade_no);

    //页面签名
    @e_2
    @o_2("/api/pdf/page-sign")
    b0<BaseResponse<SignInfo>> signPage(@j_2 Map<String, String> params, @c_2("id") int id);


    @e_2
    @o_2("api/sendphonecode")
    b0<BaseResponse<String>> sendPhoneCode(@c_2("phone") String phone);


    /**
     * Argument order is pay way, buy type, then product; productId goes out as id.
     */
    @e_2
    @o_2("api/scan/buy")
    b0<BaseResponse<VipPayResponse>> buyVip(@c_2("pay_way_id") int id, @c_2("buy_type") String buyType, @c_2("id") int productId);

    @o_2("api/scan/adinspire")
    @e_2
    b0<BaseResponse<UserInfo>> getAdInspire(@c_2("is_newdev") int isNewDev);


    @f_2("api/scan/product")
    b0<BaseResponse<VipProduct>> getVipProducts();


    //查询订单状态
    @o_2("api/scan/orderstatus")
    b0<BaseResponse<String>> queryOrderStatus(@a OrderStatusRequest orderStatusRequest);


    @o_2("api/scan/vipop")
    b0<BaseResponse<UserInfo>> getVipOpStatus();

    //取消会员
    @o_2("api/scan/cancelmember")
    b0<BaseResponse<String>> cancelMember();

    /**
     * overwrite is sent as an int, not a boolean.
     */
    @f_2("api/qiniu/uptoken")
    b0<BaseResponse<QiNiuToken>> getQiniuToken(@t("overwrite") int overwrite);

    //文本识别
    @e_2
    @o_2("api/market/basicocr")
    b0<BaseResponse<OcrDetection>> recognizeBasicOcr(@c_2("ImageUrl") String ImageUrl, @c_2("Region") String Region);
    //表格识别
    @e_2
    @o_2("api/market/tableocr")
    b0<BaseResponse<OcrDetection>> recognizeTableOcr(@c_2("ImageUrl") String ImageUrl, @c_2("Region") String Region);
    //手写识别
    @e_2
    @o_2("api/market/hwocr")
    b0<BaseResponse<OcrDetection>> recognizeHwOcr(@c_2("ImageUrl") String ImageUrl, @c_2("Region") String Region);

    //翻译
    @o_2("api/market/translate")
    b0<BaseResponse<AliTranslateResult>> translate(@a AliTranslateRequest ocrRequest);
}
