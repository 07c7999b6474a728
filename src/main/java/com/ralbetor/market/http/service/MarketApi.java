package com.ralbetor.market.http.service;

import com.ralbetor.market.entity.Account;
import com.ralbetor.market.entity.AddBankCard;
import com.ralbetor.market.entity.AdvertisementBean;
import com.ralbetor.market.entity.ArticleDetailBean;
import com.ralbetor.market.entity.BBSArticleListBean;
import com.ralbetor.market.entity.BBSDetailCommentBean;
import com.ralbetor.market.entity.BBSListBean;
import com.ralbetor.market.entity.BBSUserInfoBean;
import com.ralbetor.market.entity.CertifiedInfoBean;
import com.ralbetor.market.entity.DangerEntity;
import com.ralbetor.market.entity.DealCloseWareHouseEntity;
import com.ralbetor.market.entity.DepositConfigBean;
import com.ralbetor.market.entity.DoingsCouponBean;
import com.ralbetor.market.entity.ETListResultEntity;
import com.ralbetor.market.entity.FansAttentionBean;
import com.ralbetor.market.entity.FeeDescriptionBean;
import com.ralbetor.market.entity.FundDetailBean;
import com.ralbetor.market.entity.GoodNewsStoryBean;
import com.ralbetor.market.entity.HLUserInfoEntity;
import com.ralbetor.market.entity.HighLowBean;
import com.ralbetor.market.entity.HomeBannerBean;
import com.ralbetor.market.entity.HomeCalenderBean;
import com.ralbetor.market.entity.KlineBean;
import com.ralbetor.market.entity.LeaderBoarBean;
import com.ralbetor.market.entity.LocalUserInfo;
import com.ralbetor.market.entity.LoginEntity;
import com.ralbetor.market.entity.NewMessageBean;
import com.ralbetor.market.entity.OnceFullBean;
import com.ralbetor.market.entity.PendingOrderInBean;
import com.ralbetor.market.entity.PendingOrderSuccess;
import com.ralbetor.market.entity.ProductBean;
import com.ralbetor.market.entity.ProductPrice;
import com.ralbetor.market.entity.PublishBean;
import com.ralbetor.market.entity.PurchaseBean;
import com.ralbetor.market.entity.RechargeBean;
import com.ralbetor.market.entity.RechargeMoneyOptionBean;
import com.ralbetor.market.entity.ResetPwdBean;
import com.ralbetor.market.entity.SignBean;
import com.ralbetor.market.entity.TextLiveListBean;
import com.ralbetor.market.entity.TimelineBean;
import com.ralbetor.market.entity.TransactionHavedWarehouseEntity;
import com.ralbetor.market.entity.VouchersHistoryListBean;
import com.ralbetor.market.entity.WithdrawBean;
import com.ralbetor.market.entity.WithdrawChannelBean;
import com.ralbetor.market.util.update.entity.UpdateEntity;

import io.reactivex.e_2;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MarketApi {

    /** 赠金购买 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundGold")
    e_2<RechargeBean> fundByGold(@Field("data") String data);

    /** 补交保证金合约列表 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundWithadd")
    e_2<List<String>> getFundWithAddList(@Field("data") String data);

    /** 设置止损/止盈 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/lossProfit")
    e_2<String> stopLossProfit(@Field("data") String data);

    /** 出金 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundWithaccount")
    e_2<WithdrawBean> withdrawFund(@Field("data") String data);

    /** 订单保证金 */
    @GET("api/fund/aitaoapi/orderFund")
    e_2<List<FundDetailBean>> getOrderFunds(@Query("data") String data);

    /** 首页 banner 列表 */
    @GET("api/banner/list")
    e_2<List<HomeBannerBean>> getHomeBanners(@Query("data") String data);

    /** 下单 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/order")
    e_2<PurchaseBean> placeOrder(@Field("data") String data);

    /** 订单结算 */
    @GET("api/fund/aitaoapi/orderBill")
    e_2<List<DealCloseWareHouseEntity>> getOrderBills(@Query("data") String data);

    /** 平仓 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/orderRemove")
    e_2<List<DealCloseWareHouseEntity>> removeOrder(@Field("data") String data);

    /** 用户信息 */
    @FormUrlEncoded
    @POST("api/transcation/synMemberInfo")
    e_2<LocalUserInfo> syncMemberInfo(@Field("data") String data);

    /** 检查 APP版本更新 */
    @GET("api/appversion/market")
    e_2<UpdateEntity> checkAppUpdate(@Query("data") String data);

    /** 是否注册 */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/isregister")
    e_2<String> isRegistered(@Field("data") String data);

    /** 发送短信验证码 */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/sendSmscode")
    e_2<String> sendSmsCode(@Field("data") String data);

    /** 注册新会员 */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/register")
    e_2<Object> registerMember(@Field("data") String data);

    /** 登录交易系统 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/login")
    e_2<LoginEntity> login(@Field("data") String data);

    /** 忘记密码 */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/forgot")
    e_2<ResetPwdBean> forgotPassword(@Field("data") String data);

    /** 获取用户认证信息 */
    @FormUrlEncoded
    @POST("api/transcation/findAuthMember")
    e_2<CertifiedInfoBean> findCertifiedInfo(@Field("data") String data);

    /** 添加认证信息 */
    @FormUrlEncoded
    @POST("api/authentic/addAuthMember")
    e_2<CertifiedInfoBean> addCertifiedInfo(@Field("data") String data);

    /**
     * Posts the form field "data" and parses the reply as an Account. If the server's reply shape
     * changes, this declared type must change with it, or conversion fails.
     */
    @FormUrlEncoded
    @POST("api/transcation/sendMessage")
    e_2<Account> sendMessage(@Field("data") String data);

    /**
     * The rank lookup is a form POST rather than a GET, so its only input is the "data" field in
     * the body.
     */
    @FormUrlEncoded
    @POST("api/area/aitaoapi/rank")
    e_2<LeaderBoarBean> getLeaderboard(@Field("data") String data);

    /** 持仓过夜 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/holdNight")
    e_2<String> holdOvernight(@Field("data") String data);

    /** 批量平仓 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/batchRemove")
    e_2<List<DealCloseWareHouseEntity>> removeOrdersBatch(@Field("data") String data);

    /** 风险提示 */
    @FormUrlEncoded
    @POST("api/fund/aitaoapi/riskWarn")
    e_2<DangerEntity> getRiskWarning(@Field("data") String data);

    /** 高低点 */
    @FormUrlEncoded
    @POST("api/area/highLow")
    e_2<HighLowBean> getHighLow(@Field("data") String data);

    /** 订单回调上报（绝对地址） */
    @FormUrlEncoded
    @POST("http://callback.example/hltj-api/api/transcation/aitaoapi/callback/backorder")
    e_2<String> reportBackOrderCallback(@Field("data") String data);

    /** 检查优惠卷入金 */
    @FormUrlEncoded
    @POST("api/fund/aitaoapi/checkCoupon")
    e_2<DoingsCouponBean> checkCoupon(@Field("data") String data);

    /** 检查活动时间 */
    @GET("activity/checkTime")
    e_2<String> getActivityCheckTime();

    /** 文章点赞 */
    @FormUrlEncoded
    @POST("api/article/praise")
    e_2<BBSDetailCommentBean> praiseArticle(@Field("data") String data);

    /** 获取历史券列表 */
    @GET("api/v1/coupon/get_history_coupons")
    e_2<List<VouchersHistoryListBean>> getHistoryCoupons(@QueryMap Map<String, String> params);

    /** 转仓 */
    @POST("api/v1/user/order/transfer")
    e_2<List<DealCloseWareHouseEntity>> transferOrder(@Body RequestBody body);

    /** 添加银行卡 */
    @FormUrlEncoded
    @POST("api/fund/addBankCard")
    e_2<AddBankCard> addBankCard(@Field("data") String data);

    /** 删除银行卡 */
    @FormUrlEncoded
    @POST("api/fund/delBankCard")
    e_2<String> deleteBankCard(@Field("data") String data);

    /** 上报安装信息 */
    @GET("api/install/add")
    e_2<String> recordInstall(@Query("data") String data);

    /** 挂单 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/suspend")
    e_2<PendingOrderSuccess> suspendOrder(@Field("data") String data);

    /** 挂单历史 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/suspendHistory")
    e_2<List<PendingOrderInBean>> getSuspendedOrderHistory(@Field("data") String data);

    /** 取消挂单 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/revoke")
    e_2<String> revokeOrder(@Field("data") String data);

    /** 行情界面广告 */
    @FormUrlEncoded
    @POST("api/quotesAdsense/show")
    e_2<AdvertisementBean> getQuotesAdvertisement(@Field("data") String data);

    /** 行情界面广告banner */
    @GET("api/quotesBanner/list")
    e_2<List<HomeBannerBean>> getQuotesBanners(@Query("data") String data);

    /** 获取活动次数 */
    @GET("activity/activityNum")
    e_2<String> getActivityNum();

    /** 关注列表 */
    @FormUrlEncoded
    @POST("api/member/myFollowMemberList")
    e_2<FansAttentionBean> getFollowingList(@Field("data") String data);

    /**获取Bbs帖子详情*/
    @GET("api/bbs/detail")
    e_2<BBSListBean> getBbsDetail(@QueryMap Map<String, String> params);

    /** 转仓记录 */
    @POST("api/v2/user/order/transferList")
    e_2<List<DealCloseWareHouseEntity>> getTransferList(@Body RequestBody body);

    /** 取消财经订阅 */
    @POST("api/financial/cancelSubscribe")
    e_2<String> cancelSubscribe();

    /** 粉丝列表 */
    @FormUrlEncoded
    @POST("api/member/myFollowPassiveList")
    e_2<FansAttentionBean> getFollowerList(@Field("data") String data);

    /**
     * 获取文章评论列表
     */
    @GET("api/articleComment/list")
    e_2<List<ArticleDetailBean>> getArticleComments(@QueryMap Map<String, String> params);

    /**
     * 下单
     */
    @POST("api/v1/user/order/purchase")
    e_2<PurchaseBean> purchaseOrder(@Body RequestBody body);

    /** 订阅财经 */
    @POST("api/financial/subscribe")
    e_2<String> subscribe();

    /** 查询评论回复消息 */
    @GET("api/msg/myCommentReplyList")
    e_2<List<NewMessageBean>> getCommentReplies(@Query("data") String data);

    /**
     * 获取帖子评论列表
     */
    @GET("api/bbs/comment/list")
    e_2<List<BBSDetailCommentBean>> getBbsComments(@QueryMap Map<String, String> params);

    /**
     * Takes no parameters and returns one HomeCalenderBean rather than a list, unlike the message
     * and BBS list calls around it.
     */
    @GET("api/financial/list")
    e_2<HomeCalenderBean> getFinancialCalendar();

    /** 查询系统消息 */
    @GET("api/msg/mySysMsgList")
    e_2<List<NewMessageBean>> getSystemMessages(@Query("data") String data);

    @GET("api/bbs/list")
    e_2<List<BBSListBean>> getBbsList(@QueryMap Map<String, String> params);

    /** 获取活动充值选项 */
    @POST("api/fund/aitaoapi/activityRecharge")
    e_2<RechargeMoneyOptionBean> getActivityRecharge();

    /** 查询评论消息 */
    @GET("api/msg/myCommentList")
    e_2<List<NewMessageBean>> getMyComments(@Query("data") String data);

    /** 我关注的帖子列表 */
    @GET("api/bbs/myFollowBbsList")
    e_2<List<BBSListBean>> getFollowedBbsList(@QueryMap Map<String, String> params);

    /**
     * 产品列表
     */
    @GET("api/product/list")
    e_2<List<ProductBean>> getProducts();

    /**
     * The parameter is named region but goes out as the form field "data"; the server only sees
     * that field name, so renaming the Java parameter changes nothing on the wire. signIn below
     * uses the same shape.
     */
    @FormUrlEncoded
    @POST("api/sign/findMemberSignInfo")
    e_2<SignBean> getSignInfo(@Field("data") String region);

    @GET("api/article/list")
    e_2<List<BBSArticleListBean>> getArticleList(@QueryMap Map<String, String> params);

    /**
     * 好消息故事列表
     */
    @GET("api/glodTidings/list ")
    e_2<List<GoodNewsStoryBean>> getGoodNews();

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("api/sign/memberSign")
    e_2<SignBean> signIn(@Field("data") String region);

    /**
     * The response is a single BBSArticleListBean, the same class as one element of
     * getArticleList, so a field added for the detail view also has to fit the list payload.
     */
    @GET("api/article/detail")
    e_2<BBSArticleListBean> getArticleDetail(@QueryMap Map<String, String> params);    //GET方法，参数作为url的一部分

    /** 获取充值配置 */
    @GET("api/fund/aitaoapi/fundRecharge")
    e_2<DepositConfigBean> getDepositConfig();

    /**
     * 添加好消息故事
     */
    @FormUrlEncoded
    @POST("api/glodTidings/add")
    e_2<GoodNewsStoryBean> addGoodNews(@Field("data") String data);

    /*K线数据*/
    @GET("api/v1/product/price")
    e_2<KlineBean> getKlineData(@QueryMap Map<String, String> params);    //GET方法，参数作为url的一部分

    /** 出金账户列表 */
    @GET("api/fund/aitaoapi/fundWithaccount")
    e_2<List<CertifiedInfoBean>> getCertifiedFundAccounts();

    /**
     * The reply is parsed as TextLiveListBean.DataListBean, one entry of the list getLiveMessages
     * returns, so a posted message can be added to the existing list without reloading it.
     */
    @FormUrlEncoded
    @POST("api/telecast/addMsg")
    e_2<TextLiveListBean.DataListBean> addLiveMessage(@Field("data") String data);

    /**
     * 获取产品实时行情
     */
    @GET("api/v1/product/price")
    e_2<ProductPrice> getProductPriceInfo(@QueryMap Map<String, String> params);

    /** 获取出金信息列表 */
    @GET("api/fund/aitaoapi/fundWithdraw")
    e_2<List<WithdrawChannelBean>> getWithdrawChannels();

    /**
     * 直播列表
     */
    @FormUrlEncoded
    @POST("api/telecast/list")
    e_2<TextLiveListBean> getLiveMessages(@Field("data") String data);

    /*分时数据*/
    @GET("api/v1/product/price")
    e_2<TimelineBean> getTimelineData(@QueryMap Map<String, String> params);    //GET方法，参数作为url的一部分

    /**
     * 获取交易用会员信息
     */
    @GET("api/v1/user/info")
    e_2<HLUserInfoEntity> getUserInfo();

    /**
     * 未读消息数
     */
    @GET("api/msg/myNewsMsgNum")
    e_2<Integer> getUnreadMessageCount(@Query("data") String data);

    /**
     * 获取产品实时行情详情
     */
    @GET("api/v1/product/price")
    e_2<ProductPrice> getProductPriceDetail(@QueryMap Map<String, String> params);

    /**
     * 获取持仓单
     */
    @GET("api/v1/user/order/list")
    e_2<TransactionHavedWarehouseEntity> getHeldOrders();

    /**
     * 查询新闻消息
     */
    @GET("api/msg/myNewsMsglist")
    e_2<List<NewMessageBean>> getNewsMessages(@Query("data") String data);

    /**
     * 产品列表
     */
    @GET("api/v1/product/list")
    e_2<ETListResultEntity> getProductList(@QueryMap Map<String, String> params);

    /**
     * 订单列表
     */
    @GET("api/fund/aitaoapi/list")
    e_2<ETListResultEntity> getEtList();

    /**
     * 添加评论回复
     */
    @FormUrlEncoded
    @POST("api/articleCommentReply/addCommentReply")
    e_2<ArticleDetailBean> addArticleCommentReply(@Field("data") String data);

    /**
     * Sends no parameters and returns the raw response as a String; any parsing of the amount is
     * left to the caller.
     */
    @GET("api/transcation/authAmount")
    e_2<String> getAuthAmount();

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("api/articleComment/addComment")
    e_2<ArticleDetailBean> addArticleComment(@Field("data") String data);

    /**
     * A parameterless GET whose whole result is converted into OnceFullBean.
     */
    @GET("api/fund/aitaoapi/oneFull")
    e_2<OnceFullBean> getOneFullInfo();

    /**
     * 获取论坛会员详情
     */
    @GET("api/member/checkBbsMemberDetail")
    e_2<BBSUserInfoBean> getBbsMemberDetail(@Query("data") String data);

    /**
     * 获取提现的相关费用
     * @return FeeDescriptionBean
     */
    @POST("api/fund/aitaoapi/cashShow")
    e_2<FeeDescriptionBean> getCashFeeDescription();

    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("api/member/cancelFollow")
    e_2<BBSDetailCommentBean> cancelFollow(@Field("data") String data);

    /**
     * 银行卡列表
     */
    @POST("api/fund/queryBankCard")
    e_2<List<AddBankCard>> getBankCards();

    /**
     * 添加关注
     */
    @FormUrlEncoded
    @POST("api/member/addFollow")
    e_2<BBSDetailCommentBean> addFollow(@Field("data") String data);

    /**
     * 检查是否靓号
     */
    @POST("specialapicase/special/checkHao")
    e_2<String> checkSpecialNumber();

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("api/bbs/praise")
    e_2<BBSDetailCommentBean> praiseBbs(@Field("data") String data);

    @POST("api/transcation/aitaoapi/suspendList")
    e_2<List<PendingOrderInBean>> getSuspendedOrders();

    /**
     * 点评论赞
     */
    @FormUrlEncoded
    @POST("api/bbs/commentPraise/praise")
    e_2<BBSDetailCommentBean> praiseComment(@Field("data") String data);

    /**
     * 取消点赞
     */
    @FormUrlEncoded
    @POST("api/bbs/cancelPraise")
    e_2<BBSDetailCommentBean> cancelBbsPraise(@Field("data") String data);

    /**
     * 取消点评论赞
     */
    @FormUrlEncoded
    @POST("api/bbs/commentPraise/cancelPraise")
    e_2<BBSDetailCommentBean> cancelCommentPraise(@Field("data") String data);

    /**
     * 添加评论回复
     */
    @FormUrlEncoded
    @POST("api/bbs/commentReply/addCommentReply")
    e_2<BBSDetailCommentBean> addBbsCommentReply(@Field("data") String data);

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("api/bbs/comment/addComment")
    e_2<BBSDetailCommentBean> addBbsComment(@Field("data") String data);

    /**
     * 获取帖子热门评论
     */
    @FormUrlEncoded
    @POST("api/bbs/hotComment")
    e_2<List<BBSDetailCommentBean>> getHotComments(@Field("bbsId") String id);

    /**
     * 发布帖子
     */
    @FormUrlEncoded
    @POST("api/bbs/publish")
    e_2<PublishBean> publishBbs(@Field("data") String data);
}
