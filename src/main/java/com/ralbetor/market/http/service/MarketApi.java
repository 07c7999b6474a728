/*
 * Declares the market app's HTTP endpoints as a Retrofit interface whose calls return RxJava
 * Observables. It covers trading (orders, pending orders, closing positions, deposits and
 * withdrawals), account and verification, quotes and charts, and forum, article, message and
 * live-text features. Most endpoints take one opaque string, sent as a form field or query
 * parameter named data; the v1/v2 order endpoints take a prebuilt RequestBody, and listing
 * endpoints take a query map. With the RxJava call adapter, nothing is sent until an Observable is
 * subscribed, and each subscription sends its own request. Paths are relative to the Retrofit base
 * URL, except the back-order callback report, whose absolute URL Retrofit uses in place of the
 * base.
 */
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

import io.reactivex.Observable;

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
    Observable<RechargeBean> fundByGold(@Field("data") String data);

    /** 补交保证金合约列表 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundWithadd")
    Observable<List<String>> getFundWithAddList(@Field("data") String data);

    /** 设置止损/止盈 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/lossProfit")
    Observable<String> stopLossProfit(@Field("data") String data);

    /** 出金 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/fundWithaccount")
    Observable<WithdrawBean> withdrawFund(@Field("data") String data);

    /** 订单保证金 */
    @GET("api/fund/aitaoapi/orderFund")
    Observable<List<FundDetailBean>> getOrderFunds(@Query("data") String data);

    /** 首页 banner 列表 */
    @GET("api/banner/list")
    Observable<List<HomeBannerBean>> getHomeBanners(@Query("data") String data);

    /** 下单 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/order")
    Observable<PurchaseBean> placeOrder(@Field("data") String data);

    /** 订单结算 */
    @GET("api/fund/aitaoapi/orderBill")
    Observable<List<DealCloseWareHouseEntity>> getOrderBills(@Query("data") String data);

    /** 平仓 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/orderRemove")
    Observable<List<DealCloseWareHouseEntity>> removeOrder(@Field("data") String data);

    /** 用户信息 */
    @FormUrlEncoded
    @POST("api/transcation/synMemberInfo")
    Observable<LocalUserInfo> syncMemberInfo(@Field("data") String data);

    /** 检查 APP版本更新 */
    @GET("api/appversion/market")
    Observable<UpdateEntity> checkAppUpdate(@Query("data") String data);

    /** 是否注册 */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/isregister")
    Observable<String> isRegistered(@Field("data") String data);

    /** 发送短信验证码 */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/sendSmscode")
    Observable<String> sendSmsCode(@Field("data") String data);

    /** 注册新会员 */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/register")
    Observable<Object> registerMember(@Field("data") String data);

    /** 登录交易系统 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/login")
    Observable<LoginEntity> login(@Field("data") String data);

    /** 忘记密码 */
    @FormUrlEncoded
    @POST("api/member/aitaoapi/forgot")
    Observable<ResetPwdBean> forgotPassword(@Field("data") String data);

    /** 获取用户认证信息 */
    @FormUrlEncoded
    @POST("api/transcation/findAuthMember")
    Observable<CertifiedInfoBean> findCertifiedInfo(@Field("data") String data);

    /** 添加认证信息 */
    @FormUrlEncoded
    @POST("api/authentic/addAuthMember")
    Observable<CertifiedInfoBean> addCertifiedInfo(@Field("data") String data);

    /**
     * Posts the data field to the transaction sendMessage path and parses the reply as an Account
     * object, unlike sendSmsCode, whose reply is declared as a raw String.
     */
    @FormUrlEncoded
    @POST("api/transcation/sendMessage")
    Observable<Account> sendMessage(@Field("data") String data);

    /**
     * Ranking request posted as the data form field; the reply is parsed into one LeaderBoarBean
     * object, not a List, unlike most other listing calls here.
     */
    @FormUrlEncoded
    @POST("api/area/aitaoapi/rank")
    Observable<LeaderBoarBean> getLeaderboard(@Field("data") String data);

    /** 持仓过夜 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/holdNight")
    Observable<String> holdOvernight(@Field("data") String data);

    /** 批量平仓 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/batchRemove")
    Observable<List<DealCloseWareHouseEntity>> removeOrdersBatch(@Field("data") String data);

    /** 风险提示 */
    @FormUrlEncoded
    @POST("api/fund/aitaoapi/riskWarn")
    Observable<DangerEntity> getRiskWarning(@Field("data") String data);

    /** 高低点 */
    @FormUrlEncoded
    @POST("api/area/highLow")
    Observable<HighLowBean> getHighLow(@Field("data") String data);

    /** 订单回调上报（绝对地址） */
    @FormUrlEncoded
    @POST("http://callback.example/hltj-api/api/transcation/aitaoapi/callback/backorder")
    Observable<String> reportBackOrderCallback(@Field("data") String data);

    /** 检查优惠卷入金 */
    @FormUrlEncoded
    @POST("api/fund/aitaoapi/checkCoupon")
    Observable<DoingsCouponBean> checkCoupon(@Field("data") String data);

    /** 检查活动时间 */
    @GET("activity/checkTime")
    Observable<String> getActivityCheckTime();

    /** 文章点赞 */
    @FormUrlEncoded
    @POST("api/article/praise")
    Observable<BBSDetailCommentBean> praiseArticle(@Field("data") String data);

    /** 获取历史券列表 */
    @GET("api/v1/coupon/get_history_coupons")
    Observable<List<VouchersHistoryListBean>> getHistoryCoupons(@QueryMap Map<String, String> params);

    /** 转仓 */
    @POST("api/v1/user/order/transfer")
    Observable<List<DealCloseWareHouseEntity>> transferOrder(@Body RequestBody body);

    /** 添加银行卡 */
    @FormUrlEncoded
    @POST("api/fund/addBankCard")
    Observable<AddBankCard> addBankCard(@Field("data") String data);

    /** 删除银行卡 */
    @FormUrlEncoded
    @POST("api/fund/delBankCard")
    Observable<String> deleteBankCard(@Field("data") String data);

    /** 上报安装信息 */
    @GET("api/install/add")
    Observable<String> recordInstall(@Query("data") String data);

    /** 挂单 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/suspend")
    Observable<PendingOrderSuccess> suspendOrder(@Field("data") String data);

    /** 挂单历史 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/suspendHistory")
    Observable<List<PendingOrderInBean>> getSuspendedOrderHistory(@Field("data") String data);

    /** 取消挂单 */
    @FormUrlEncoded
    @POST("api/transcation/aitaoapi/revoke")
    Observable<String> revokeOrder(@Field("data") String data);

    /** 行情界面广告 */
    @FormUrlEncoded
    @POST("api/quotesAdsense/show")
    Observable<AdvertisementBean> getQuotesAdvertisement(@Field("data") String data);

    /** 行情界面广告banner */
    @GET("api/quotesBanner/list")
    Observable<List<HomeBannerBean>> getQuotesBanners(@Query("data") String data);

    /** 获取活动次数 */
    @GET("activity/activityNum")
    Observable<String> getActivityNum();

    /** 关注列表 */
    @FormUrlEncoded
    @POST("api/member/myFollowMemberList")
    Observable<FansAttentionBean> getFollowingList(@Field("data") String data);

    /**获取Bbs帖子详情*/
    @GET("api/bbs/detail")
    Observable<BBSListBean> getBbsDetail(@QueryMap Map<String, String> params);

    /** 转仓记录 */
    @POST("api/v2/user/order/transferList")
    Observable<List<DealCloseWareHouseEntity>> getTransferList(@Body RequestBody body);

    /** 取消财经订阅 */
    @POST("api/financial/cancelSubscribe")
    Observable<String> cancelSubscribe();

    /** 粉丝列表 */
    @FormUrlEncoded
    @POST("api/member/myFollowPassiveList")
    Observable<FansAttentionBean> getFollowerList(@Field("data") String data);

    /**
     * 获取文章评论列表
     */
    @GET("api/articleComment/list")
    Observable<List<ArticleDetailBean>> getArticleComments(@QueryMap Map<String, String> params);

    /**
     * 下单
     */
    @POST("api/v1/user/order/purchase")
    Observable<PurchaseBean> purchaseOrder(@Body RequestBody body);

    /** 订阅财经 */
    @POST("api/financial/subscribe")
    Observable<String> subscribe();

    /** 查询评论回复消息 */
    @GET("api/msg/myCommentReplyList")
    Observable<List<NewMessageBean>> getCommentReplies(@Query("data") String data);

    /**
     * 获取帖子评论列表
     */
    @GET("api/bbs/comment/list")
    Observable<List<BBSDetailCommentBean>> getBbsComments(@QueryMap Map<String, String> params);

    /**
     * GET with no parameters returning one HomeCalenderBean. The related subscribe and
     * cancelSubscribe calls are POSTs with no parameters at all, for which Retrofit sends an empty
     * request body.
     */
    @GET("api/financial/list")
    Observable<HomeCalenderBean> getFinancialCalendar();

    /** 查询系统消息 */
    @GET("api/msg/mySysMsgList")
    Observable<List<NewMessageBean>> getSystemMessages(@Query("data") String data);

    /**
     * Forum post list; each map entry becomes one query parameter. A null map, or a null key or
     * value in it, makes Retrofit throw IllegalArgumentException when the request is built, so
     * callers must leave out absent filters instead of mapping them to null. getFollowedBbsList
     * uses the same map style and element type.
     */
    @GET("api/bbs/list")
    Observable<List<BBSListBean>> getBbsList(@QueryMap Map<String, String> params);

    /** 获取活动充值选项 */
    @POST("api/fund/aitaoapi/activityRecharge")
    Observable<RechargeMoneyOptionBean> getActivityRecharge();

    /** 查询评论消息 */
    @GET("api/msg/myCommentList")
    Observable<List<NewMessageBean>> getMyComments(@Query("data") String data);

    /** 我关注的帖子列表 */
    @GET("api/bbs/myFollowBbsList")
    Observable<List<BBSListBean>> getFollowedBbsList(@QueryMap Map<String, String> params);

    /**
     * 产品列表
     */
    @GET("api/product/list")
    Observable<List<ProductBean>> getProducts();

    /**
     * The Java parameter is named region, but Retrofit sends it under the form field name data, so
     * the server receives it exactly like the data field of the other form calls. signIn posts the
     * same way to the sign path, and both replies parse into SignBean.
     */
    @FormUrlEncoded
    @POST("api/sign/findMemberSignInfo")
    Observable<SignBean> getSignInfo(@Field("data") String region);

    /**
     * Article list by query map. The items are BBSArticleListBean, the same type getArticleDetail
     * returns for a single article, so a list entry and a detail result share one model.
     */
    @GET("api/article/list")
    Observable<List<BBSArticleListBean>> getArticleList(@QueryMap Map<String, String> params);

    /**
     * 好消息故事列表
     */
    @GET("api/glodTidings/list ")
    Observable<List<GoodNewsStoryBean>> getGoodNews();

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("api/sign/memberSign")
    Observable<SignBean> signIn(@Field("data") String region);

    /**
     * Returns a single BBSArticleListBean rather than a list. Which keys the map must hold is
     * decided only by its contents, so Retrofit does not check that any particular key is present.
     */
    @GET("api/article/detail")
    Observable<BBSArticleListBean> getArticleDetail(@QueryMap Map<String, String> params);    //GET方法，参数作为url的一部分

    /** 获取充值配置 */
    @GET("api/fund/aitaoapi/fundRecharge")
    Observable<DepositConfigBean> getDepositConfig();

    /**
     * 添加好消息故事
     */
    @FormUrlEncoded
    @POST("api/glodTidings/add")
    Observable<GoodNewsStoryBean> addGoodNews(@Field("data") String data);

    /*K线数据*/
    @GET("api/v1/product/price")
    Observable<KlineBean> getKlineData(@QueryMap Map<String, String> params);    //GET方法，参数作为url的一部分

    /** 出金账户列表 */
    @GET("api/fund/aitaoapi/fundWithaccount")
    Observable<List<CertifiedInfoBean>> getCertifiedFundAccounts();

    /**
     * Posts one live-text message and parses the reply as TextLiveListBean.DataListBean. That is
     * the nested entry type inside the TextLiveListBean returned by getLiveMessages, not the whole
     * list wrapper.
     */
    @FormUrlEncoded
    @POST("api/telecast/addMsg")
    Observable<TextLiveListBean.DataListBean> addLiveMessage(@Field("data") String data);

    /**
     * 获取产品实时行情
     */
    @GET("api/v1/product/price")
    Observable<ProductPrice> getProductPriceInfo(@QueryMap Map<String, String> params);

    /** 获取出金信息列表 */
    @GET("api/fund/aitaoapi/fundWithdraw")
    Observable<List<WithdrawChannelBean>> getWithdrawChannels();

    /**
     * 直播列表
     */
    @FormUrlEncoded
    @POST("api/telecast/list")
    Observable<TextLiveListBean> getLiveMessages(@Field("data") String data);

    /*分时数据*/
    @GET("api/v1/product/price")
    Observable<TimelineBean> getTimelineData(@QueryMap Map<String, String> params);    //GET方法，参数作为url的一部分

    /**
     * 获取交易用会员信息
     */
    @GET("api/v1/user/info")
    Observable<HLUserInfoEntity> getUserInfo();

    /**
     * 未读消息数
     */
    @GET("api/msg/myNewsMsgNum")
    Observable<Integer> getUnreadMessageCount(@Query("data") String data);

    /**
     * 获取产品实时行情详情
     */
    @GET("api/v1/product/price")
    Observable<ProductPrice> getProductPriceDetail(@QueryMap Map<String, String> params);

    /**
     * 获取持仓单
     */
    @GET("api/v1/user/order/list")
    Observable<TransactionHavedWarehouseEntity> getHeldOrders();

    /**
     * 查询新闻消息
     */
    @GET("api/msg/myNewsMsglist")
    Observable<List<NewMessageBean>> getNewsMessages(@Query("data") String data);

    /**
     * 产品列表
     */
    @GET("api/v1/product/list")
    Observable<ETListResultEntity> getProductList(@QueryMap Map<String, String> params);

    /**
     * 订单列表
     */
    @GET("api/fund/aitaoapi/list")
    Observable<ETListResultEntity> getEtList();

    /**
     * 添加评论回复
     */
    @FormUrlEncoded
    @POST("api/articleCommentReply/addCommentReply")
    Observable<ArticleDetailBean> addArticleCommentReply(@Field("data") String data);

    /**
     * GET with no parameters whose reply is declared as String, so a caller that needs a number
     * has to convert the text itself.
     */
    @GET("api/transcation/authAmount")
    Observable<String> getAuthAmount();

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("api/articleComment/addComment")
    Observable<ArticleDetailBean> addArticleComment(@Field("data") String data);

    /**
     * GET with no parameters returning one OnceFullBean. Like getDepositConfig and
     * getWithdrawChannels under the same fund path, it carries no data field or query value.
     */
    @GET("api/fund/aitaoapi/oneFull")
    Observable<OnceFullBean> getOneFullInfo();

    /**
     * 获取论坛会员详情
     */
    @GET("api/member/checkBbsMemberDetail")
    Observable<BBSUserInfoBean> getBbsMemberDetail(@Query("data") String data);

    /**
     * 获取提现的相关费用
     * @return FeeDescriptionBean
     */
    @POST("api/fund/aitaoapi/cashShow")
    Observable<FeeDescriptionBean> getCashFeeDescription();

    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("api/member/cancelFollow")
    Observable<BBSDetailCommentBean> cancelFollow(@Field("data") String data);

    /**
     * 银行卡列表
     */
    @POST("api/fund/queryBankCard")
    Observable<List<AddBankCard>> getBankCards();

    /**
     * 添加关注
     */
    @FormUrlEncoded
    @POST("api/member/addFollow")
    Observable<BBSDetailCommentBean> addFollow(@Field("data") String data);

    /**
     * 检查是否靓号
     */
    @POST("specialapicase/special/checkHao")
    Observable<String> checkSpecialNumber();

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("api/bbs/praise")
    Observable<BBSDetailCommentBean> praiseBbs(@Field("data") String data);

    /**
     * Current pending orders, declared as POST but with no parameters, so Retrofit sends an empty
     * body. suspendOrder creates pending orders, revokeOrder cancels them, and
     * getSuspendedOrderHistory lists past ones, all through the data form field. The history
     * elements use the same PendingOrderInBean type as this list.
     */
    @POST("api/transcation/aitaoapi/suspendList")
    Observable<List<PendingOrderInBean>> getSuspendedOrders();

    /**
     * 点评论赞
     */
    @FormUrlEncoded
    @POST("api/bbs/commentPraise/praise")
    Observable<BBSDetailCommentBean> praiseComment(@Field("data") String data);

    /**
     * 取消点赞
     */
    @FormUrlEncoded
    @POST("api/bbs/cancelPraise")
    Observable<BBSDetailCommentBean> cancelBbsPraise(@Field("data") String data);

    /**
     * 取消点评论赞
     */
    @FormUrlEncoded
    @POST("api/bbs/commentPraise/cancelPraise")
    Observable<BBSDetailCommentBean> cancelCommentPraise(@Field("data") String data);

    /**
     * 添加评论回复
     */
    @FormUrlEncoded
    @POST("api/bbs/commentReply/addCommentReply")
    Observable<BBSDetailCommentBean> addBbsCommentReply(@Field("data") String data);

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("api/bbs/comment/addComment")
    Observable<BBSDetailCommentBean> addBbsComment(@Field("data") String data);

    /**
     * 获取帖子热门评论
     */
    @FormUrlEncoded
    @POST("api/bbs/hotComment")
    Observable<List<BBSDetailCommentBean>> getHotComments(@Field("bbsId") String id);

    /**
     * 发布帖子
     */
    @FormUrlEncoded
    @POST("api/bbs/publish")
    Observable<PublishBean> publishBbs(@Field("data") String data);

    /** 交易系统是否开放 */
    @GET("api/transcation/aitaoapi/tradeStatus")
    Observable<String> getTradeStatus();

    /** 平仓（签名参数） */
    @POST("api/v1/user/order/close")
    Observable<List<DealCloseWareHouseEntity>> closePositionOrder(@Body RequestBody body);

    /** 批量平仓（签名参数） */
    @POST("api/v1/user/order/batchClose")
    Observable<List<DealCloseWareHouseEntity>> closeOrders(@Body RequestBody body);
}
