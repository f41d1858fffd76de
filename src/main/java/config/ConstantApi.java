/*
 * Shared constants: result codes, absolute endpoint URLs for the network service, and string keys
 * used as flags and broadcast identifiers.
 */
package config;

/*
 * 公共常量
 * */

public interface ConstantApi {
    /**
     * RET_INT_SUCCESS and RET_INT_ERROR form a 0/1 pair, while the RET_CODE and RET_*_ERROR values
     * form a separate 1001-1005 range for in-app flow results.
     */
    int RET_INT_SUCCESS = 0;
    int RET_CODE_SUCCESSFUL = 1001;//自定义流程逻辑正常
    int RET_INT_ERROR = 1;
    int RET_CODE_ERROR = 1002;//自定义流程逻辑错误
    int RET_CODE_NULL = 1003;//自定义流程逻辑错误
    int RET_ZIP_ERROR = 1004;//自定义流程逻辑错误
    int RET_MD5_ERROR = 1005;//自定义流程逻辑错误
    String BaiduUrl = "http://apis.baidu.com/";
    String BASEURI = "http://service.example/api/";
    String LOGIN = "http://service.example/api/get_user_login.php";
    String ADD_Device = "http://service.example/api/get_equipment.php";
    String ORDER_CALLBACK = "http://service.example/api/get_order_money.php";
    String USER_MONEY = "http://service.example/api/get_user_money.php";
    String MONEY_LIST = "http://service.example/api/get_money_list.php";
    String WITHDRAW = "http://service.example/api/get_tixian_add.php";
    String LIST_MONEY = "http://service.example/api/get_tixian_list.php";
    String USER_UPDATE = "http://service.example/api/get_user_update.php";
    String Device_list = "http://service.example/api/get_equipment_list.php";
    String ORDER_LIST = "http://service.example/api/get_order_list.php";
    String ORDER_ADD = "http://service.example/api/get_order_add.php";
    /**
     * Unlike the other endpoints this one ends with a query separator, so parameters appended
     * directly to the string form its query.
     */
    String REGISTER = "http://service.example/reg.php?";
    String HOME = "http://service.example/api/get_home.php";
    String FENG = "http://tunnel.example";
    String GET_INFO = "http://service.example/api/get_user_info.php";
    String FACE = "https://report.example/mini/hepai_report";

    String FANS = "http://service.example/api/get_fans_list.php";
    String SHARE = "http://service.example/api/get_user_tuiguang.php";
    String ddd = "yqm=1ACDEE";

    String FIRST = "first";
    int FIRST_1 = 0;
    int FIRST_2 = 1;
    String AND_AD = "and_ad";
    String UPDATE_OPEN_CAMERA_FAIL = "openfail";
    String UPDATE_JSON = "update_json";// 更新JSON标识
    String UPDATE_WEB = "updateweb";// 更新 标识
    String UPDATE_WEB_ERROR = "updateweb_";// 更新 标识
    String BOOT = "boot";// 后台启动 标识
    String JPUSH_BROADCASTRECEIVER = "jpush";// 广播设置标示
    String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";// 广播设置标示
}
