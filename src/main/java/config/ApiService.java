package config;

import com.cp.photosearch.bean_2;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 获取JSON
     * @param relative
     * @return
     */
    @GET()
    Observable<Object> LoadJson(@Url String relative);
    /**
     * 下载文件
     *
     * @param range：Range 请求头
     * @param url：下载地址
     * @return
     */
    @Streaming
    @GET()
    Observable<ResponseBody> executeDownload(@Header("Range") String range, @Url String url);

    /**
     * 登陆接口
     * @return
     */

    @GET()
    Observable<Object> Login(@Url String relative, @QueryMap Map<String, String> map);

    /**
     * 首页
     * @param relative
     * @param map
     * @return
     */
    @GET()
    Observable<Object> getHome(@Url String relative, @QueryMap Map<String, String> map);


    /**
     * 用户信息
     * @param relative
     * @param map
     * @return
     */
    @GET()
    Observable<Object> get_Info(@Url String relative, @QueryMap Map<String, String> map);

    /**
     * 更新用户信息
     * @param requestBody
     * @return
     */
    @POST("http://service.example/api/get_user_update.php")
    Observable<Object> ReInfo(@Body RequestBody requestBody);

    /**
     * 添加设备
     * @param relative
     * @param map
     * @return
     */
    @GET()
    Observable<Object> Add_Device(@Url String relative, @QueryMap Map<String, String> map);

    /**
     * 设备列表
     * @param relative
     * @param map
     * @return
     */
    @GET()
    Observable<Object> getDevice_List(@Url String relative, @QueryMap Map<String, Object> map);

    /**
     * 订单列表
     * @param relative
     * @param map
     * @return
     */
    @GET()
    Observable<Object> GET_ORDER_LIST(@Url String relative, @QueryMap Map<String, Object> map);

    /**
     * 添加订单
     * @param relative
     * @param map
     * @return
     */
    @GET()
    Observable<Object> ORDER_ADD(@Url String relative, @QueryMap Map<String, String> map);

    /**
     * 订单回调
     * @param relative
     * @param map
     * @return
     */
    @GET()
    Observable<Object> Order_Callback(@Url String relative, @QueryMap Map<String, String> map);

    /**
     * 推广
     * @param relative
     * @param map
     * @return
     */
    @GET()
    Observable<Object> get_Share(@Url String relative, @QueryMap Map<String, String> map);

    /**
     * 用户余额
     * @param relative
     * @param map
     * @return
     */
    @GET()
    Observable<Object> User_money(@Url String relative, @QueryMap Map<String, String> map);

    /**
     * 资金列表
     * @param relative
     * @param map
     * @return
     */
    @GET()
    Observable<Object> get_Money_list(@Url String relative, @QueryMap Map<String, Object> map);

    /**
     * 资金列表
     * @param relative
     * @param map
     * @return
     */
    @GET()
    Observable<Object> get_Money_List(@Url String relative, @QueryMap Map<String, Object> map);

    /**
     * 提现
     * @param relative
     * @param map
     * @return
     */
    @GET()
    Observable<Object> withdraw(@Url String relative, @QueryMap Map<String, String> map);



    /**
     * 提交后台身份请求
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("https://openapi.abcpen.com/api/auth/token")
    Observable<bean_2> get_Fans(@FieldMap Map<String, Object> map);

    /**
     * 提交图片请求
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("https://openapi.abcpen.com/api/v5/paiti/getImageQ")
    Observable<bean_2> User_Update(@FieldMap Map<String, Object> map);

    /**
     * 提交人脸数据
     * @param response
     * @return
     */
    @POST("")
    Observable<Object> SendFace(@Body RequestBody response);

    /**
     * 初始化请求
     * @param response
     * @return
     */
    @POST("")
    Observable<Object> SendINIT(@Body RequestBody response);
}
