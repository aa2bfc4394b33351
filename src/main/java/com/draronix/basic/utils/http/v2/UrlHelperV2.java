/*
 * Holds the full address of each server endpoint the app calls, as string constants. Each one
 * joins a base address with a "Controller/Action" path. The base is chosen by the isTest flag:
 * true selects the test server and false the production server. Because that flag is a constant,
 * every field here is a compile-time constant string. There are no methods or shared state;
 * callers just read a field.
 */
package com.draronix.basic.utils.http.v2;

@SuppressWarnings("ALL")
public class UrlHelperV2 {
    /**
     * Picks the base for every URL below: true uses dek_test_ip and false uses dek_ip. All fields
     * are constant expressions, so Java copies their values into any class that reads them when
     * that class is compiled. After flipping this flag, those callers must be recompiled as well,
     * not only this class.
     */
    private static final boolean isTest = true;

    /* 正式*/
    private static final String dek_ip = "http://203.0.113.2:16665/";
    /* 测试*/
    private static final String dek_test_ip = "http://203.0.113.1:8087/";
    /**
     * Every URL is built as base + "Controller/Action". Both bases end with a slash, so paths
     * added here must not start with one, or the result would contain a double slash.
     */
    public static final String get_message = (isTest ? dek_test_ip : dek_ip) + "Article/GetTopArticle";

    /*登陆相关*/
    public static final String get_verification_code = (isTest ? dek_test_ip : dek_ip) + "Users/LoginImgCode";
    /**
     * The login endpoints and the registration endpoints below are reached through the same Users
     * controller.
     */
    public static final String login = (isTest ? dek_test_ip : dek_ip) + "Users/AppLogin";
    public static final String get_register_qualifications = (isTest ? dek_test_ip : dek_ip) + "Users/GetUserQualifications";

    /*注册相关*/
    public static final String register_business = (isTest ? dek_test_ip : dek_ip) + "Business/ClientType";
    /**
     * register_business and register_zzh both go to the Business controller, while the other
     * registration steps use Users.
     */
    public static final String register_zzh = (isTest ? dek_test_ip : dek_ip) + "Business/MaterialType";
    public static final String register_check_phone = (isTest ? dek_test_ip : dek_ip) + "Users/PhoneVerify";
    public static final String register_send_note = (isTest ? dek_test_ip : dek_ip) + "Users/SendNote";
    public static final String register_check_note = (isTest ? dek_test_ip : dek_ip) + "Users/SecurityCodeVerify";
    public static final String register_data = (isTest ? dek_test_ip : dek_ip) + "Users/AcquireMaterial";
    public static final String register_delete_picture = (isTest ? dek_test_ip : dek_ip) + "Users/DeleteMaterial";
    public static final String register_update_picture = (isTest ? dek_test_ip : dek_ip) + "Users/UploadMaterial";
    /**
     * The registration steps are separate endpoints: phone check, sending the note, checking the
     * code, then material download, delete and upload, and finally submit.
     */
    public static final String register_submit = (isTest ? dek_test_ip : dek_ip) + "Users/Register";

    public static final String get_entid = (isTest ? dek_test_ip : dek_ip) + "Entdoc/GetEntdoc";

    /*药店查询*/
    public static final String get_drugstore = (isTest ? dek_test_ip : dek_ip) + "Brand/GetPharmacy";

    /*首页*/
    public static final String home = (isTest ? dek_test_ip : dek_ip) + "Img/GetFloorInfo";
    public static final String home_moudle = (isTest ? dek_test_ip : dek_ip) + "Img/GetAppModule";

    /*商品信息相关*/
    public static final String get_goods_prom = (isTest ? dek_test_ip : dek_ip) + "Goods/GetActivity";// 商品打包
    public static final String get_goods_details = (isTest ? dek_test_ip : dek_ip) + "Goods/GoodsDetails";//商品详情
    /**
     * Resolves to exactly the same URL as get_goods_prom. They are separate fields, so editing one
     * path leaves the other unchanged.
     */
    public static final String get_goods_hdxq = (isTest ? dek_test_ip : dek_ip) + "Goods/GetActivity";//活动详情
    /**
     * This uses the Prom controller; add_meal posts the chosen group through Cart/AddCartGroup.
     */
    public static final String get_meal = (isTest ? dek_test_ip : dek_ip) + "Prom/GetGroup";//获取商品套餐

    /*优惠券相关*/
    public static final String receive_coupon = (isTest ? dek_test_ip : dek_ip) + "Coupon/GetCoupon";
    public static final String my_coupon = (isTest ? dek_test_ip : dek_ip) + "Coupon/CouponList";
    public static final String get_coupon = (isTest ? dek_test_ip : dek_ip) + "Coupon/CouponRedemptionCentre";
    /**
     * All four coupon constants share the Coupon controller and differ only in the action name.
     */
    public static final String get_can_use_coupon = (isTest ? dek_test_ip : dek_ip) + "Coupon/UsableCoupon";

    /*收货地址*/
    public static final String update_address = (isTest ? dek_test_ip : dek_ip) + "Address/UpdateUserAddress";//修改地址
    public static final String get_address = (isTest ? dek_test_ip : dek_ip) + "Address/GetUserAddress";//获取地址
    public static final String delete_address = (isTest ? dek_test_ip : dek_ip) + "Address/DeleteAddress";//删除地址

    /*购物车*/
    public static final String get_shoppingcar = (isTest ? dek_test_ip : dek_ip) + "Cart/CartList";
    public static final String add_shoppingcar = (isTest ? dek_test_ip : dek_ip) + "Cart/CartAdd";
    public static final String del_shoppingcar = (isTest ? dek_test_ip : dek_ip) + "Cart/DeleteCartGoods";
    /**
     * Has the same URL as save_car further down. Both must be edited if the calculation path
     * changes.
     */
    public static final String shoppingcar_calculation = (isTest ? dek_test_ip : dek_ip) + "Order/OrderCalculate";

    /*订单相关*/
    public static final String get_myorder = (isTest ? dek_test_ip : dek_ip) + "Order/OrderQuery";
    public static final String get_myorder_details = (isTest ? dek_test_ip : dek_ip) + "Order/OrderQueryDt";
    public static final String get_myorder_state = (isTest ? dek_test_ip : dek_ip) + "Order/OrderStatus";
    /**
     * Same path as shoppingcar_calculation, so cart totals and order totals hit one endpoint.
     */
    public static final String save_car = (isTest ? dek_test_ip : dek_ip) + "Order/OrderCalculate";//购物车--计算金额
    public static final String save_order = (isTest ? dek_test_ip : dek_ip) + "Order/OrderSave";//购物车--保存
    public static final String get_pay_state = (isTest ? dek_test_ip : dek_ip) + "Order/PaymentType";//订单支付状态
    public static final String query_logistics = (isTest ? dek_test_ip : dek_ip) + "Order/Logistics";//查询物流
    /**
     * Listed with the order endpoints, but it targets the Users controller, next to
     * get_register_qualifications.
     */
    public static final String update_register_qualifications = (isTest ? dek_test_ip : dek_ip) + "Users/UpdateMaterialImgUrl";// 修改用户资质
    public static final String order_receiving_goods = (isTest ? dek_test_ip : dek_ip) + "Order/UpOrderStatus";// 确认收货

    /**
     * Pays for an order. Recharge payments use pay_ali under the Recharge controller instead, and
     * pay_ali_result reads their outcome.
     */
    public static final String order_ali_pay = (isTest ? dek_test_ip : dek_ip) + "Apliay/AppPayAlipay";//支付宝

    /*订单退货*/
    public static final String returngoods_details = (isTest ? dek_test_ip : dek_ip) + "Order/ReturnOrderProduct";//退货订单详情
    public static final String returngoods_update = (isTest ? dek_test_ip : dek_ip) + "Order/UpOrderProStatus";//确认退货
    public static final String one_picture = (isTest ? dek_test_ip : dek_ip) + "Order/UploadReturnProImg";//上传凭证一张
    /**
     * Use one_picture for a single proof image and this endpoint for several; the two map to
     * different actions.
     */
    public static final String more_picture = (isTest ? dek_test_ip : dek_ip) + "Order/UploadManyReturnProImg";//上传凭证多张

    /*欠款相关*/
    public static final String order_get_credit = (isTest ? dek_test_ip : dek_ip) + "Users/DebtInfo";

    public static final String promotion = (isTest ? dek_test_ip : dek_ip) + "Prom/GetTopPromSingle";// 热卖商品
    public static final String brand_home = (isTest ? dek_test_ip : dek_ip) + "Brand/GetBrandList";//品牌首页
    public static final String yr_get_shoucang = (isTest ? dek_test_ip : dek_ip) + "Goods/GoodsCollectionQuery";
    public static final String yr_del_shoucang = (isTest ? dek_test_ip : dek_ip) + "Goods/DltCollectionQuery";
    public static final String yr_goods_jx_fl = (isTest ? dek_test_ip : dek_ip) + "Img/GetCategory";
    public static final String search_hot = (isTest ? dek_test_ip : dek_ip) + "Goods/SearchIndex";//获取热门搜索
    public static final String search_goods = (isTest ? dek_test_ip : dek_ip) + "Goods/SearchGoodsList";//搜索
    /**
     * ksxd reads goods through the Goods controller, and ksxd_jrgwc writes the selection into the
     * cart through Cart.
     */
    public static final String ksxd = (isTest ? dek_test_ip : dek_ip) + "Goods/SearchFastGoods";
    public static final String ksxd_jrgwc = (isTest ? dek_test_ip : dek_ip) + "Cart/SetCarProducts";//将快速下单内容加入购物车
    /**
     * 充值明细
     */
    public static final String recharge_history = (isTest ? dek_test_ip : dek_ip) + "Recharge/RechargeRecord";//充值记录
    public static final String recharge_state = (isTest ? dek_test_ip : dek_ip) + "Recharge/RechargeType";
    public static final String recharge_select = (isTest ? dek_test_ip : dek_ip) + "Recharge/RechargeOptions";//充值选项
    public static final String pay_ali = (isTest ? dek_test_ip : dek_ip) + "Recharge/RechargeAppPayAlipay";//支付宝充值
    public static final String pay_ali_result = (isTest ? dek_test_ip : dek_ip) + "Recharge/ReturnResultAppPayAlipay";//支付宝结果
    /**
     * Goes to the Order controller, unlike the other recharge-related constants around it.
     */
    public static final String mine_xflsh = (isTest ? dek_test_ip : dek_ip) + "Order/ExpenseCalendar"; //消费流水
    public static final String discount = (isTest ? dek_test_ip : dek_ip) + "Prom/FlashSale";//限时抢购
    public static final String person = (isTest ? dek_test_ip : dek_ip) + "Img/GerPerModult";//个人中心页
    public static final String update_person = (isTest ? dek_test_ip : dek_ip) + "Users/UpdateUserInfo";//修改用户信息
    public static final String update_password = (isTest ? dek_test_ip : dek_ip) + "Users/UpdateUserPwd";//修改密码
    /**
     * 积分
     */
    public static final String jf_home = (isTest ? dek_test_ip : dek_ip) + "IntegralStore/IntegralFloor";
    /**
     * The points-store endpoints all live under IntegralStore and are separate from the normal
     * Goods, Cart and Order paths.
     */
    public static final String jf_goods_details = (isTest ? dek_test_ip : dek_ip) + "IntegralStore/IntegralGoods";
    public static final String jf_addshoopingcar = (isTest ? dek_test_ip : dek_ip) + "IntegralStore/IntegralCart";
    public static final String jf_saveorder = (isTest ? dek_test_ip : dek_ip) + "IntegralStore/SettleAccounts";
    public static final String jf_get_order = (isTest ? dek_test_ip : dek_ip) + "IntegralStore/IntegralCenter";
    /**
     * jf_get_order, jf_order_details and mine_jflsh all resolve to the same IntegralCenter URL.
     */
    public static final String jf_order_details = (isTest ? dek_test_ip : dek_ip) + "IntegralStore/IntegralCenter";
    public static final String mine_jflsh = (isTest ? dek_test_ip : dek_ip) + "IntegralStore/IntegralCenter";

    /*个人中心*/
    //签到
    public static final String sign = (isTest ? dek_test_ip : dek_ip) + "SignIn/SingInCalendar";
    //收藏
    public static final String add_collection = (isTest ? dek_test_ip : dek_ip) + "Goods/AddGoodsCollection";
    //评论
    public static final String get_comment = (isTest ? dek_test_ip : dek_ip) + "Goods/GoodsCriticisms";
    /**
     * get_comment reads reviews and publish_rating writes one; both use the Goods controller.
     */
    public static final String publish_rating = (isTest ? dek_test_ip : dek_ip) + "Goods/RedactCriticism";
    //到货通知
    public static final String add_dhtx = (isTest ? dek_test_ip : dek_ip) + "Goods/AddGoodsArrival";
    //再次购买商品
    public static final String again_buy = (isTest ? dek_test_ip : dek_ip) + "Cart/OnceAgain";
    /**
     * Same URL as hb at the end of the class.
     */
    public static final String mine_wdhb = (isTest ? dek_test_ip : dek_ip) + "Users/RedEnvelopes";
    //添加组合商品
    public static final String add_meal = (isTest ? dek_test_ip : dek_ip) + "Cart/AddCartGroup";
    /**
     * The draw feature spans three controllers: rules come from LuckyDraw, the draw, LotteryCount
     * and history from Lottery, and prize data from Prize.
     */
    public static final String luck_draw_rules = (isTest ? dek_test_ip : dek_ip) + "LuckyDraw/GetLuckyDraw";
    public static final String luck_draw = (isTest ? dek_test_ip : dek_ip) + "Lottery/Lottery";
    public static final String luck_draw_cs = (isTest ? dek_test_ip : dek_ip) + "Lottery/LotteryCount";
    public static final String luck_draw_info = (isTest ? dek_test_ip : dek_ip) + "Prize/PrizeOnly";
    public static final String luck_draw_history = (isTest ? dek_test_ip : dek_ip) + "Lottery/LotteryHisPre";
    /**
     * Identical to mine_wdhb; the two are independent fields with one path.
     */
    public static final String hb = (isTest ? dek_test_ip : dek_ip) + "Users/RedEnvelopes";

}
