/*
 * Collects the HTTP endpoint addresses the app calls, as string constants. Nearly every endpoint
 * is the base address plus a path ending in .htm, so changing the base moves them all at once.
 * SEND_AUTHENTICATION_CODE is the one exception, a full address on another host. Paths under
 * /app/buyer/ cover per-user actions such as cart, orders, payment, addresses and bank cards,
 * while the rest cover login, catalog and public listings. A few paths go through /app/v1/.
 */
package com.renlenor.winemall.common;

/**
 * The class and its base field share the name URL, so inside the class the bare name means the
 * String field. Code that also needs java.net.URL must fully qualify one of the two.
 */
public class URL {
    public static final String URL = "http://app.shop.example";
    /**
     * 发送验证码
     */
    public static final String SEND_AUTHENTICATION_CODE = "http://v.juhe.cn/sms/send";
    /**
     * 检验验证码是否正确
     */
    public static final String CHECK_AUTHENTICATION_CODE = URL+"/app/check_authentication_code.htm";
    /**
     * 推荐有好酒商
     */
    public static final String BUSINESS_LIST = URL+"/app/business_list.htm";
    /**
     * 手机验证
     */
    public static final String HASREGIST = URL+"/app/check_user.htm";

    /**
     * 设置登录密码
     */
    public static final String SET_LOG_PSW = URL+"/app/set_log_pwd.htm";
    /**
     * 用户登录
     */
    public static final String USER_LOGIN = URL+"/app/user_login.htm";
    /**
     * 第三方登录
     */
    public static final String THREE_PARTY_LOGIN = URL+"/app/three_party_login.htm";
    /**
     * 完善信息
     */
    public static final String REGIST_FINISH = URL+"/app/register_finish.htm";
    /**
     * 检查更新
     */
    public static final String VERSION = URL+"/app/version.htm";
    /**
     * 首页
     */
    public static final String INDEX_INFO = URL+"/app/v1/index_info.htm";
    /**
     * 商品排行榜
     */
    public static final String GOODS_LINE_LIST = URL+"/app/goods_line_list.htm";
    /**
     *  上架,有经销权的商品
     */
    public static final String GOODS_LIST_CABINETS = URL+"/app/goods_list_cabinets.htm";
    /**
     * 商品详情
     */
    public static final String GOODS_DETAIL = URL+"/app/goods_detail.htm";
    /**
     * 首页商品列表(无库存)
     */
    public static final String INDEX_GOODS_LIST_NO_CABINETS = URL+"/app/v1/index_goods_list_no_cabinets.htm";
    /**
     * 商品列表(无库存)
     */
    public static final String GOODS_LIST_NO_CABINETS = URL+"/app/goods_list_no_cabinets.htm";
    /**
     * 商品列表
     */
    public static final String VI_GOODS_LIST = URL+"/app/v1/goods_list.htm";

    /**
     * 体验店
     */
    public static final String EXPERIENCE_STORE_LIST = URL+"/app/experience_store_list.htm";
    /**
     * 免费体验店
     */
    public static final String APPLICATION_FOR_ADMISSION = URL+"/app/buyer/application_for_admission.htm";

    /**
     * 上传图片
     */
    public static final String UPLOAD = URL+"/app/buyer/upload.htm";
    /**
     * 上传头像
     */
    public static final String UPLOD_AVATAR = URL+"/app/buyer/upload_avatar.htm";

    /**
     * 会员统计
     */
    public static final String BUSINESS_CUSTOMER_STATISTICS = URL+"/app/buyer/business_customer_statistics.htm";
    /*
     /*初始化
     */
    public static final String MAIN = URL+"/app/buyer/main.htm";
    /**
     * 设置默认地址
     */
    public static final String SET_DEFAULT_ADDRESS = URL+"/app/buyer/set_default_address.htm";
    /**
     * 设置取货网点
     */
    public static final String ADD_DISTRIBUTION = URL+"/app/buyer/add_distribution.htm";

    /**
     * 商品点赞
     */
    public static final String GOODS_LIKE = URL+"/app/buyer/goods_like.htm";
    /**
     *视频列表
     */
    public static final String VIDEO_DATA_LIST = URL+"/app/video_data_list.htm";
    /**
     * 视频播放内容
     */
    public static final String VIDEO_DATA_read = URL+"/app/video_data_read.htm";
//==========================个人中心接口==========================================
    /*
     *资金统计
     */
    public static final String CAPITAL_STATISTICS = URL+"/app/buyer/capital_statistics.htm";
    /*
     /*资金流水
     */
    public static final String CAPITAL_LIST = URL+"/app/buyer/capital_list.htm";
    /*
     /*设置支付密码
     */
    public static final String SET_PAY_PWD = URL+"/app/buyer/set_pay_pwd.htm";
    /*
     /*订单列表
     */
    public static final String USER_ORDER_LIST = URL+"/app/buyer/user_order_list.htm";
    /*
     /*提货单列表
     */
    public static final String CASE_LIST = URL+"/app/buyer/cash_list.htm";
    /*
     /*提货单保存
     */
    public static final String CASE_SAVE = URL+"/app/buyer/cash_save.htm";
    /**
     * 获取订单类型
     */
    public static final String GET_ORDER_TYPES = URL + "/app/get_order_types.htm";
    /**
     * 购物车列表
     */
    public static final String CAR_LIST = URL+"/app/buyer/cart_list.htm";
    /**
     * 地址列表
     */
    public static final String ADDRESS_LIST = URL+"/app/buyer/address_list.htm";
    /**
     * 添加地址
     */
    public static final String ADD_ADDRESS = URL+"/app/buyer/add_address.htm";
    /**
     * 获取地址
     */
    public static final String GET_ADDRESS = URL+"/app/buyer/get_address.htm";
    /**
     * 修改地址
     */
    public static final String UPDATE_ADDRESS = URL+"/app/buyer/update_address.htm";
    /**
     * 删除地址
     */
    public static final String DEL_ADDRESS = URL+"/app/buyer/del_address.htm";
    /**
     * 获取运费
     */
    public static final String GET_FREIGHT = URL+"/app/buyer/get_freight.htm";
    /**
     * 添加到购物车
     */
    public static final String ADD_CAR = URL+"/app/buyer/add_cart.htm";
    /**
     * 修改购物车
     */
    public static final String UPDATE_CART = URL+"/app/buyer/update_cart.htm";
    /**
     * 删除购物车
     */
    public static final String DEL_CART = URL+"/app/buyer/del_cart.htm";
    /**
     * 获取订单数量
     */
    public static final String GET_ORDER_NUMBER = URL+"/app/buyer/get_order_number.htm";
    /**
     * 立即购买(确认订单)
     */
    public static final String ORDER_BUY = URL+"/app/buyer/order_buy.htm";
    /**
     * 订单详情
     */
    public static final String ORDER_DETAIL = URL+"/app/buyer/order_detail.htm";
    /**
     * 撤销退货
     */
    public static final String ORDER_RETURN_REVOKE = URL+"/app/buyer/order_return_revoke.htm";
    /**
     * 发货
     */
    public static final String ORDER_DELIVER = URL+"/app/buyer/order_deliver.htm";
    /**
     * 确认收货
     */
    public static final String COLLECT_DETAIL = URL+"/app/buyer/order_collect.htm";
    /**
     * 取消订单
     */
    public static final String ORDER_CANCEL = URL+"/app/buyer/order_cancel.htm";
    /**
     * 交易商品条数
     */
    public static final String GET_NUMBER = URL+"/app/buyer/get_number.htm";
    /**
     * 质疑
     */
    public static final String ORDER_REFUND = URL+"/app/buyer/order_refund.htm";
    /**
     * 删除角标
     */
    public static final String DEL_GOODS = URL+"/app/buyer/del_goods.htm";
    /**
     * 付定金
     */
    public static final String ORDER_PAY = URL+"/app/buyer/order_pay.htm";
    /**
     * 余额支付定金
     */
    public static final String ORDER_PAY_BALANCE = URL+"/app/buyer/order_pay_balance.htm";
    /**
     * 微信支付
     */
    public static final String ORDER_PAY_WEIXIN = URL+"/app/buyer/order_pay_weixin.htm";
    /**
     * 支付宝支付定金
     */
    public static final String ORDER_PAY_ALIPAY = URL+"/app/buyer/order_pay_alipay.htm";
    /**
     * 修改商品
     */
    public static final String UPDATE_GOODS = URL+"/app/buyer/update_goods.htm";
    /**
     * 退货
     */
    public static final String ORDER_RETURN = URL+"/app/buyer/order_return.htm";
    /**
     * 是否设置支付密码
     */
    public static final String GET_IS_sET_DATA = URL+"/app/buyer/get_is_set_data.htm";
    /**
     * 退货详情
     */
    public static final String ORDER_RETURN_DETAIL = URL+"/app/buyer/order_return_detail.htm";
    /**
     * 退货收货
     */
    public static final String ORDER_RETURN_DELIVER = URL+"/app/buyer/order_return_deliver.htm";
    /**
     * 设置手机号
     */
    public static final String SET_MOBILE = URL+"/app/buyer/set_mobile.htm";
    /**
     * 获取默认信息
     */
    public static final String GET_DEFAULT_INFORMATION = URL+"/app/buyer/get_default_information.htm";
    /**
     * 获取银行卡信息
     */
    public static final String GET_BANK = URL+"/app/buyer/get_bank.htm";
    /**
     * 删除银行卡信息
     */
    public static final String DEL_BANK = URL+"/app/buyer/del_bank.htm";
    /**
     * 添加银行卡
     */
    public static final String ADD_BANK = URL+"/app/buyer/add_bank.htm";
    /**
     * 下载
     */
    public static final String ORDER_DOWN = URL+"/app/buyer/order_down.htm";
    /**
     * 修改支付密码
     */
    public static final String UPDATE_PAY_PWD = URL+"/app/buyer/update_pay_pwd.htm";
    /**
     * 忘记支付密码
     */
    public static final String FORGET_PAY_PWD = URL+"/app/buyer/forget_pay_pwd.htm";
    /**
     * 质疑列表
     */
    public static final String SELL_ORDER_LIST = URL+"/app/buyer/sell_order_list.htm";
}
