/*
 * Holds string constants whose values name UI actions, mostly clicks, shows and successes. They
 * are grouped by feature: home, file library, PDF and image conversion, translation, text
 * recognition, VIP, login, camera, photo tuning and dialogs, followed by a set of plain keys.
 * Every value is a compile-time constant, so it is inlined into callers, and callers must be
 * rebuilt after a value changes.
 */
package app.ui.toast;

/**
 * Most values are the constant's own name in lower case. Changing a value changes the key itself,
 * not just its label.
 */
public class EventKeys {

    public static final String BANNER_SHOW = "banner_show";
    public static final String BANNER_CLICK = "banner_click";

    /**
     * Click keys with the home_ prefix, one for each conversion or file entry on the home screen.
     */
    public static final String HOME_PDF2PIC_CLICK = "home_pdf2pic_click";
    public static final String HOME_IV_CAMERA_CLICK = "home_iv_camera_click";
    public static final String HOME_ALL_FILE_CLICK = "home_all_file_click";
    public static final String HOME_RECENT_FILE_CLICK = "home_recent_file_click";
    public static final String HOME_BOTTOM_MENU_CLICK = "home_bottom_menu_click";
    public static final String HOME_PIC2TEXT_CLICK = "home_pic2text_click";
    public static final String HOME_PIC2EXCEL_CLICK = "home_pic2excel_click";
    public static final String HOME_PIC2PDF_CLICK = "home_pic2pdf_click";
    public static final String HOME_PDF2WORD_CLICK = "home_pdf2word_click";
    public static final String HOME_PIC_TRANSLATE_CLICK = "home_pic_translate_click";

    //文件库
    public static final String FILE_LIBRARY_TO_DELETE = "file_library_to_delete";
    public static final String FILE_LIBRARY_TO_SHARE = "file_library_to_share";
    public static final String FILE_LIBRARY_TO_RENAME = "file_library_to_rename";

    /**
     * PDF-to-image keys come in pairs: an each variant and a unit variant, each with matching
     * click, save-click and success keys.
     */
    public static final String PDF_TO_EACH_IMG_CLICK = "pdf_to_each_img_click";
    public static final String PDF_TO_UNIT_IMG_CLICK = "pdf_to_unit_img_click";
    public static final String PDF_TO_EACH_IMG_SAVE_CLICK = "pdf_to_each_img_save_click";
    public static final String PDF_TO_UNIT_IMG_SAVE_CLICK = "pdf_to_unit_img_save_click";
    public static final String PDF_TO_UNIT_IMG_SUCCESS = "pdf_to_unit_img_success";
    public static final String PDF_TO_EACH_IMG_SUCCESS = "pdf_to_each_img_success";

    /**
     * Image-to-PDF keys are interleaved with two me_ keys. As plain constants, their order carries
     * no meaning.
     */
    public static final String IMG_TO_PDF_SUCCESS = "img_to_pdf_success";
    public static final String ME_TO_VIP = "me_to_vip";
    public static final String IMG_TO_PDF_CLICK_SAVE = "img_to_pdf_click_save";
    public static final String ME_TO_KEFU = "me_to_kefu";
    public static final String IMG_TO_PDF_CLICK_EXPORT = "img_to_pdf_click_export";

    /**
     * PDF-to-Word keys: one success key, a save click and an export click.
     */
    public static final String PDF_TO_WORD_SUCCESS = "pdf_to_word_success";
    public static final String PDF_TO_WORD_CLICK_SAVE = "pdf_to_word_click_save";
    public static final String PDF_TO_WORD_CLICK_EXPORT = "pdf_to_word_click_export";

    /**
     * Translation keys; the two language-choice keys sit next to the edit, retry and save keys.
     */
    public static final String TRANSLATE_EDIT_CLICK = "translate_edit_click";
    public static final String TRANSLATE_AGAIN_CLICK = "translate_again_click";
    public static final String TRANSLATE_SAVE_EXPORT = "translate_save_export";
    public static final String TRANSLATE_SAVE_CLICK = "translate_save_click";
    public static final String TRANSLATE_CHOOSEN_ORIGIN_LANGUAGE = "translate_choosen_origin_language";       //源语言
    public static final String TRANSLATE_CHOOSEN_RESULT_LANGUAGE = "translate_choosen_result_language";    //目标语言

    /**
     * Text-recognition keys for edit, check again, save, export and rename.
     */
    public static final String PIC_TO_TEXT_EDIT_CLICK = "pic__to_text_edit_click";
    public static final String PIC_TO_TEXT_CHECK_AGAIN_CLICK = "pic_to_text_check_again_click";
    public static final String PIC_TO_TEXT_SAVE_CLICK = "pic_to_text_save_click";
    public static final String PIC_TO_TEXT_EXPORT_CLICK = "pic_to_text_export_click";
    public static final String PIC_TO_TEXT_RENAME = "pic_to_text_rename";         //重命名

    /**
     * The VIP recharge and VIP tip groups each pair a back click with a confirming click.
     */
    public static final String VIP_RECHARGE_BACK_CLICK = "vip_recharge_back_click";
    public static final String VIP_RECHARGE_PAY_CLICK = "vip_recharge_pay_click";

    public static final String VIP_TIP_BACK_CLICK = "vip_tip_back_click";
    public static final String VIP_TIP_AFFIRM_CLICK = "vip_tip_affirm_click";

    public static final String LOGIN_REWARD_DIALOG_SHOW = "login_reward_dialog_show";

    /**
     * Two success keys split text recognition by input: printed or handwritten.
     */
    public static final String PRINTING_IMG_TO_TEXT_SUCCESS = "printing_img_to_text_success";
    public static final String HANDWRITE_PIC_TO_TEXT_SUCCESS = "handwrite_pic_to_text_success";

    public static final String FIRST_GIFT_RECEIVE_SUC = "first_gift_receive_suc";

    public static final String LOGIN_SHOW = "login_show";                      // 登录页展示

    /**
     * User info keys: the info entry itself, avatar, time charge and VIP entry.
     */
    public static final String USER_INFO_CLICK = "user_info_click";
    public static final String USER_AVATAR_CLICK = "user_avatar_click";
    public static final String USER_INFO_TIME_CHARGE_CLICK = "user_info_time_charge_click";
    public static final String USER_INFO_VIP_CLICK = "user_info_vip_click";

    /**
     * From here the modifiers are written final static, which means the same as static final
     * above. The first two keys cover the reward ad: apply and empty.
     */
    public final static String MAIN_REWARD_AD_APPLY = "main_reward_ad_apply";
    public final static String MAIN_REWARD_AD_EMPTY = "main_reward_ad_empty";
    public final static String LOGIN_SUCCESS = "login_success";
    public final static String CAMERA_TYPE_CHOOSE = "camera_type_choose";
    public final static String CAMERA_TAKE_CLICK = "camera_take_click";  //拍照点击
    public final static String CAMERA_FLASH_CLICK = "camera_flash_click";
    public final static String CAMERA_GALLERY_CLICK = "camera_gallery_click";
    public final static String PHOTO_TUNE_ROTATE = "photo_tune_rotate";            //旋转
    public final static String PHOTO_TUNE_RECUT = "photo_tune_recut";            //重新裁剪
    public final static String PHOTO_TUNE_SELECT_ALL = "photo_tune_select_all";            //全选
    public final static String PHOTO_TUNE_SUBMIT = "photo_tune_submit";            //确认

    /**
     * Each dialog group has a show key plus one positive and one negative click key. The login
     * guide has two such sets, the second marked _2.
     */
    public final static String COUPON_DIALOG_SHOW = "coupon_dialog_show";
    public final static String COUPON_DIALOG_SHOW_POSITIVE_CLICK = "coupon_dialog_show_positive_click";
    public final static String COUPON_DIALOG_SHOW_NEGATIVE_CLICK = "coupon_dialog_show_negative_click";

    public final static String GUIDE_LOGIN_DIALOG_SHOW = "guide_login_dialog_show";
    public final static String GUIDE_LOGIN_DIALOG_SHOW_2 = "guide_login_dialog_show_2";
    public final static String GUIDE_LOGIN_DIALOG_POSITIVE_CLICK = "guide_login_dialog_positive_click";
    public final static String GUIDE_LOGIN_DIALOG_NEGATIVE_CLICK = "guide_login_dialog_negative_click";
    public final static String GUIDE_LOGIN_DIALOG_SHOW_2_POSITIVE_CLICK = "guide_login_dialog_show_2_positive_click";
    public final static String GUIDE_LOGIN_DIALOG_SHOW_2_NEGATIVE_CLICK = "guide_login_dialog_show_2_negative_click";

    /**
     * Unlike the grouped keys above, these values carry no screen prefix and no action suffix.
     */
    public final static String IS_TURN_ON = "is_turn_on";
    public final static String IS_SELECT_ON = "is_select_on";
    public final static String HOME_FUN_TYPE = "home_fun_type";
    public final static String FUNCTION_TYPE = "function_type"; //类型
    public final static String CHOOSE_TYPE = "choose_type";
    public final static String LANGUAGE_TYPE = "language_type";
    public final static String PAY_TITLE = "pay_title";
    public final static String PAY_TYPE = "pay_type";
    public final static String PRODUCT_TYPE = "product_type";
}
