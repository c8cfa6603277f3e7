/*
 * Declares every backend endpoint as a Retrofit method that returns an RxJava Observable of the
 * BaseEntity envelope; the type argument names the model that Gson fills from data. Paths have no
 * leading slash, so they resolve under the path of BASE_URL. An Observable sends nothing until it
 * is subscribed, and each new subscription sends the request again.
 */
package com.jalvelio.dianzhuan.api;

import com.jalvelio.dianzhuan.model.DataEntity;
import com.jalvelio.dianzhuan.model.WeiXinPayEntity;
import com.jalvelio.dianzhuan.model.base.BaseEntity;
import com.jalvelio.dianzhuan.model.commodity.AliPayEntity;
import com.jalvelio.dianzhuan.model.commodity.CommodityListReq;
import com.jalvelio.dianzhuan.model.commodity.CommodityReq;
import com.jalvelio.dianzhuan.model.commodity.OldWinerReqEntity;
import com.jalvelio.dianzhuan.model.commodity.SnatchCodeReqEntity;
import com.jalvelio.dianzhuan.model.festivals.Festiva;
import com.jalvelio.dianzhuan.model.icontask.IconRewardEntity;
import com.jalvelio.dianzhuan.model.icontask.IconsEntity;
import com.jalvelio.dianzhuan.model.message.MessageEntity;
import com.jalvelio.dianzhuan.model.payBalance.BalanceEntity;
import com.jalvelio.dianzhuan.model.record.RecordEntity;
import com.jalvelio.dianzhuan.model.redpackage.RPDetailsEntity;
import com.jalvelio.dianzhuan.model.redpackage.RPGroupMemberListEntity;
import com.jalvelio.dianzhuan.model.redpackage.RedPackageGroupEntity;
import com.jalvelio.dianzhuan.model.redpackage.RedPackageTimeEntity;
import com.jalvelio.dianzhuan.model.redpackage.SigninRewardEntity;
import com.jalvelio.dianzhuan.model.snatch.SnatchGoodsEntity;
import com.jalvelio.dianzhuan.model.snatch.SnatchGoodsShowEntity;
import com.jalvelio.dianzhuan.model.user.RewardEntity;
import com.jalvelio.dianzhuan.model.user.UserIconEntity;
import com.jalvelio.dianzhuan.model.version.VersionInfoEntity;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * The backend's calls. Each String argument is a ready "k=v&k=v" parameter string, sent as the body.
 */
public interface ApiService {
    /**
     * Values inside params must be URL-escaped by the caller, because an unescaped & or = would
     * split a pair.
     */
    @POST("api/bindMobile")
    Observable<BaseEntity<RewardEntity>> bindMobile(@Body String params);

    /**
     * A raw BaseEntity gives data no model type; only code, message and server_time come back
     * typed.
     */
    @POST("api/buySnatchGoods")
    Observable<BaseEntity> buySnatchGoods(@Body String params);

    @POST("api/confirmAlipayPayment")
    Observable<BaseEntity> confirmAlipayPayment(@Body String params);

    @POST("api/createAlipayOrder")
    Observable<BaseEntity<AliPayEntity>> createAlipayOrder(@Body String params);

    /**
     * createWeixinOrder and createWeiXinPayOrder are distinct paths that share the answer type
     * WeiXinPayEntity.
     */
    @POST("api/createWeixinOrder")
    Observable<BaseEntity<WeiXinPayEntity>> createWeixinOrder(@Body String params);

    @POST("api/createWeiXinPayOrder")
    Observable<BaseEntity<WeiXinPayEntity>> createWeiXinPayOrder(@Body String params);

    @POST("api/getAccountRecords")
    Observable<BaseEntity<RecordEntity>> getAccountRecords(@Body String params);

    /**
     * Calls without arguments are GET requests and send no body.
     */
    @GET("api/getActivityList")
    Observable<BaseEntity<Festiva>> getActivityList();

    /**
     * getAppVersion and getVersionInfo go to different paths, but both map their answers to
     * VersionInfoEntity.
     */
    @GET("api/getAppVersion")
    Observable<BaseEntity<VersionInfoEntity>> getAppVersion();

    @POST("api/getCheckCode")
    Observable<BaseEntity> getCheckCode(@Body String params);

    @POST("api/getCommodityDetail")
    Observable<BaseEntity<CommodityReq>> getCommodityDetail(@Body String params);

    /**
     * getCommodityList, getSnatchGoodsList and searchCommodities share CommodityListReq, so the
     * same paging fields come back from each.
     */
    @POST("api/getCommodityList")
    Observable<BaseEntity<CommodityListReq>> getCommodityList(@Body String params);

    @POST("api/getGroupMemberList")
    Observable<BaseEntity<RPGroupMemberListEntity>> getGroupMemberList(@Body String params);

    @POST("api/getIconReward")
    Observable<BaseEntity<IconRewardEntity.IconReward>> getIconReward(@Body String params);

    @POST("api/getIconTasks")
    Observable<BaseEntity<IconsEntity>> getIconTasks(@Body String params);

    @POST("api/getMessages")
    Observable<BaseEntity<MessageEntity>> getMessages(@Body String params);

    /**
     * Three calls answer with SnatchGoodsEntity: getMySnatchGoods, getSnatchingGoods and
     * getUserSnatchGoods.
     */
    @POST("api/getMySnatchGoods")
    Observable<BaseEntity<SnatchGoodsEntity>> getMySnatchGoods(@Body String params);

    @POST("api/getOldWinners")
    Observable<BaseEntity<OldWinerReqEntity>> getOldWinners(@Body String params);

    @GET("api/getRechargeList")
    Observable<BaseEntity<BalanceEntity>> getRechargeList();

    @POST("api/getRedPackageDetails")
    Observable<BaseEntity<RPDetailsEntity>> getRedPackageDetails(@Body String params);

    @POST("api/getRedPackageGroup")
    Observable<BaseEntity<RedPackageGroupEntity>> getRedPackageGroup(@Body String params);

    @POST("api/getRedPackageTime")
    Observable<BaseEntity<RedPackageTimeEntity>> getRedPackageTime(@Body String params);

    @POST("api/getRewardLog")
    Observable<BaseEntity<RecordEntity>> getRewardLog(@Body String params);

    @POST("api/getSigninReward")
    Observable<BaseEntity<SigninRewardEntity>> getSigninReward(@Body String params);

    @POST("api/getSnatchCodeList")
    Observable<BaseEntity<SnatchCodeReqEntity>> getSnatchCodeList(@Body String params);

    @POST("api/getSnatchGoodsList")
    Observable<BaseEntity<CommodityListReq>> getSnatchGoodsList(@Body String params);

    @POST("api/getSnatchGoodsShow")
    Observable<BaseEntity<SnatchGoodsShowEntity>> getSnatchGoodsShow(@Body String params);

    @POST("api/getSnatchingGoods")
    Observable<BaseEntity<SnatchGoodsEntity>> getSnatchingGoods(@Body String params);

    @POST("api/getUserInfo")
    Observable<BaseEntity<DataEntity>> getUserInfo(@Body String params);

    @POST("api/getUserSnatchGoods")
    Observable<BaseEntity<SnatchGoodsEntity>> getUserSnatchGoods(@Body String params);

    @GET("api/getVersionInfo")
    Observable<BaseEntity<VersionInfoEntity>> getVersionInfo();

    /**
     * login, loginByToken, loginWithToken, register and thirdPartyLogin all answer with
     * DataEntity, the full session.
     */
    @POST("api/login")
    Observable<BaseEntity<DataEntity>> login(@Body String params);

    @POST("api/loginByToken")
    Observable<BaseEntity<DataEntity>> loginByToken(@Body String params);

    @POST("api/loginWithToken")
    Observable<BaseEntity<DataEntity>> loginWithToken(@Body String params);

    /**
     * Multipart calls take ready parts instead of a parameter string, and the order of the list is
     * the order of the parts in the body.
     */
    @Multipart
    @POST("api/publishShowOff")
    Observable<BaseEntity> publishShowOff(@Part List<MultipartBody.Part> parts);

    @POST("api/register")
    Observable<BaseEntity<DataEntity>> register(@Body String params);

    @POST("api/reportShare")
    Observable<BaseEntity> reportShare(@Body String params);

    @POST("api/resetPassword")
    Observable<BaseEntity> resetPassword(@Body String params);

    @POST("api/searchCommodities")
    Observable<BaseEntity<CommodityListReq>> searchCommodities(@Body String params);

    @POST("api/sendCheckCode")
    Observable<BaseEntity> sendCheckCode(@Body String params);

    /**
     * signIn and getSigninReward share SigninRewardEntity.
     */
    @POST("api/signIn")
    Observable<BaseEntity<SigninRewardEntity>> signIn(@Body String params);

    @POST("api/thirdPartyLogin")
    Observable<BaseEntity<DataEntity>> thirdPartyLogin(@Body String params);

    @POST("api/updateUser")
    Observable<BaseEntity> updateUser(@Body String params);

    @Multipart
    @POST("api/uploadAvatar")
    Observable<BaseEntity<UserIconEntity>> uploadAvatar(@Part List<MultipartBody.Part> parts);
}
