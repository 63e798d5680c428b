/*
 * Holds string constants and builds the request URLs for the server API. Every get...Url method
 * starts a StringBuilder from BASE_URL and appends an m= module and a= action pair, plus any ids
 * or paging values the endpoint needs. The result is a single address string. Arguments are
 * spliced in exactly as given, with no encoding or null check, so a null session_id becomes the
 * text "null" in the URL. The database constants name the SQLite file DBHelper opens and the
 * tables that DatabaseHelper creates.
 */
package com.aldetra.myeat.frame.config;

public class Config {

	/**
	 * BASE_URL already ends with the query separator '?', so each builder appends its first
	 * parameter directly, with no '?' or '&' in front. URL is the bare site root without the
	 * script path.
	 */
	public static final String BASE_URL = "http://www.shop.example/dwmobile/index.php?";
	public static final String URL = "http://www.shop.example/";

	/**
	 * Key strings for callers. None of the URL builders below reads them; each builder spells its
	 * parameter names inline.
	 */
	public static final String SEARCH_KEYWORDS = "keywords";

	public static final String IS_REMEMBER = "remember";

	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String CODE = "code";
	public static final String INDEX = "index";
	public static final String PHONE = "phone";
	public static final String PHOTO = "photo";
	public static final String AVATAR = "avatar";
	public static final String ADV = "adv";
	public static final String PARTNERS = "partners";
	public static final String TAG = "tag";
	public static final String TITLE = "title";
	public static final String CAT_NAME = "cat_name";
	public static final String GOODS_NAME = "goods_name";
	public static final String CAT_ID = "cat_id";
	public static final String CAT_SUB = "cat_sub";
	public static final String GOODS_ID = "goods_id";
	public static final String CONSIGNEE = "consignee";
	public static final String USER_ID = "user_id";
	public static final String TEL = "tel";
	public static final String WEIBOID = "weiboId";
	public static final String ADDRESS = "address";
	public static final String TOKEN = "token";
	public static final String ORDER_SN = "order_sn";
	public static final String ORDER_ID = "order_id";
	public static final String CITY = "city";
	public static final String ADDRESS_ID = "address_id";
	public static final String CBK_ID = "cbk_id";

	/**
	 * DBHelper passes DATABASE_NAME to DatabaseHelper. DatabaseHelper's CREATE TABLE statements
	 * use literal table names and do not read these constants, so the names here must be kept
	 * equal to those literals.
	 */
	public static final String DATABASE_NAME = "search.db";
	public static final String SEARCH_TABLE_NAME = "search";
	/**
	 * _id is the autoincrement key in every table. DBHelper's positional delete reads this column
	 * to turn a list position into a row to delete.
	 */
	public static final String SEARCH_TABLE_ID = "_id";
	public static final String SEARCH_TABLE_ITEM = "item";
	public static final String HISTORY_TABLE_NAME = "history";
	public static final String DRAFT_TABLE_NAME = "draft";

	/**
	 * Takes no parameters and always returns BASE_URL followed by m=Home&a=checkdate.
	 */
	public static final String getUpdateUrl() {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Home&a=checkdate");
		return builder.toString();
	}

	/**
	 * Login, register, forgot and reset URLs carry no session id, so the caller must send
	 * credentials some other way than this query string.
	 */
	public static final String getLoginUrl() {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=dologin");
		return builder.toString();
	}

	public static final String getRegisterUrl() {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=act_register");
		return builder.toString();
	}

	/**
	 * The session id goes at the end of the query string unchanged. An empty string leaves
	 * "session_id=" with no value.
	 */
	public static final String getChangePasswordUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=act_edit_password&session_id=")
				.append(session_id);
		return builder.toString();
	}

	public static final String getForgotUrl() {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Pms&a=send");
		return builder.toString();
	}

	public static final String getResetPasswordUrl() {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=reset_password");
		return builder.toString();
	}

	/**
	 * This endpoint and the two below put the action before the module (a=... then m=...), unlike
	 * most builders in this class.
	 */
	public static final String getHomeUrl() {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("a=index&m=Home");
		return builder.toString();
	}

	public static final String getXianshiUrl() {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("a=time&m=Index");
		return builder.toString();
	}

	public static final String getMamaUrl() {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("a=mama&m=Index");
		return builder.toString();
	}

	/**
	 * Page size is fixed at 10, and the keywords are appended raw. For example, "tea" gives
	 * BASE_URL followed by a=index&m=Search&page_size=10&keywords=tea. Text containing spaces,
	 * '&', '=' or non-ASCII characters must be URL-encoded by the caller first, or it will split
	 * or corrupt the query.
	 */
	public static final String getSearchUrl(String keywords) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("a=index&m=Search&page_size=10&keywords=")
				.append(keywords);
		return builder.toString();
	}

	public static final String getCateAdvUrl() {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Category&a=cat_adv");
		return builder.toString();
	}

	/**
	 * The goods id is sent as id, and the session id comes after it. For example, ("12", "s1")
	 * yields BASE_URL followed by m=Goods&a=index&id=12&session_id=s1.
	 */
	public static final String getProductInfoUrl(String mGoods_id,
			String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Goods&a=index&id=").append(mGoods_id)
				.append("&session_id=").append(session_id);
		return builder.toString();
	}

	public static final String getProductDetailsUrl(String mGoods_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Goods&a=detail&id=").append(mGoods_id);
		return builder.toString();
	}

	/**
	 * The page number is a String and is appended as given. Paging arithmetic is left to the
	 * caller, who converts the page number to text.
	 */
	public static final String getProductEvaluationUrl(String mGoods_id,
			String mPage) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Goods&a=comment_list&id=").append(mGoods_id)
				.append("&page=").append(mPage);
		return builder.toString();
	}

	/**
	 * The goods id is sent here under the name goods_id, not id as in the Goods endpoints above.
	 */
	public static final String getAddCollectUrl(String mGoods_id,
			String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=collect_add&goods_id=").append(mGoods_id)
				.append("&session_id=").append(session_id);
		return builder.toString();
	}

	public static final String getAddToCartUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Flow&a=add_to_cart&session_id=").append(session_id);
		return builder.toString();
	}

	public static final String getCartListUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Flow&a=index&session_id=").append(session_id);
		return builder.toString();
	}

	public static final String getCartUpdateUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Flow&a=update_cart&session_id=").append(session_id);
		return builder.toString();
	}

	/**
	 * rec_id is sent under the parameter name id. It identifies a cart record, not a goods id.
	 */
	public static final String getCartDelUrl(String session_id, String rec_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Flow&a=drop_goods&session_id=").append(session_id)
				.append("&id=").append(rec_id);
		return builder.toString();
	}

	public static final String getConfirmOrderUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Flow&a=checkout&session_id=").append(session_id);
		return builder.toString();
	}

	/**
	 * flow_type is always 0 in this URL, and only the session id varies.
	 */
	public static final String getSubmitOrderUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Flow&a=done&flow_type=0&session_id=").append(
				session_id);
		return builder.toString();
	}

	public static final String getOrderInfoUrl(String session_id, String order_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=order_detail&session_id=").append(session_id)
				.append("&order_id=").append(order_id);
		return builder.toString();
	}

	public static final String getOrderCancelUrl(String session_id,
			String order_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=cancel_order&session_id=").append(session_id)
				.append("&order_id=").append(order_id);
		return builder.toString();
	}

	/**
	 * Takes a session and a page string, both appended unencoded, for example page=1.
	 */
	public static final String getOrderListlUrl(String session_id, String page) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=order_list&session_id=").append(session_id)
				.append("&page=").append(page);
		return builder.toString();
	}

	public static final String getOrderDelUrl(String session_id, String order_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=delete_order&session_id=").append(session_id)
				.append("&order_id=").append(order_id);
		return builder.toString();
	}

	public static final String getConfirmGoodsUrl(String session_id,
			String order_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=affirm_received&session_id=")
				.append(session_id).append("&order_id=").append(order_id);
		return builder.toString();
	}

	/**
	 * Takes no session and always returns BASE_URL followed by m=Home&a=partner.
	 */
	public static final String getMoreUrl() {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Home&a=partner");
		return builder.toString();
	}

	public static final String getPersonalCenterUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=profile_center&session_id=").append(session_id);
		return builder.toString();
	}

	public static final String getCollectionUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=collection_list&session_id=").append(
				session_id);
		return builder.toString();
	}

	/**
	 * rec_id is sent under the parameter name collection_id.
	 */
	public static final String getCollectionDelUrl(String session_id,
			String rec_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=delete_collection&session_id=")
				.append(session_id).append("&collection_id=").append(rec_id);
		return builder.toString();
	}

	public static final String getAddressListUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=address_list&session_id=").append(session_id);
		return builder.toString();
	}

	public static final String getAddressDelUrl(String session_id,
			String address_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=drop_consignee&session_id=")
				.append(session_id).append("&&address_id=").append(address_id);
		return builder.toString();
	}

	public static final String getAddAddressUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=insert_address&session_id=").append(session_id);
		return builder.toString();
	}

	/**
	 * Uses the Flow module, not the User module used by the address list and add-address URLs.
	 */
	public static final String getAddressSelectUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Flow&a=consignee&session_id=").append(session_id);
		return builder.toString();
	}

	public static final String getUpdateImageUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=updateuserinfo&session_id=")
				.append(session_id);
		return builder.toString();
	}

	/**
	 * Builds the updateAvatar action, while getUpdateImageUrl builds the updateuserinfo action.
	 * Both take only the session id.
	 */
	public static final String getUpLoadAvatarUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=updateAvatar&session_id=").append(session_id);
		return builder.toString();
	}

	public static final String getEvaluationUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Comment&a=send&session_id=").append(session_id);
		return builder.toString();
	}

	/**
	 * Targets the files action of the Comment module. The review text itself goes to the send
	 * action built by getEvaluationUrl.
	 */
	public static final String getEvaluationImageUrl(String session_id) {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Comment&a=files&session_id=").append(session_id);
		return builder.toString();
	}

	public static final String getLocationStoreUrl() {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=User&a=store_location");
		return builder.toString();
	}

	/**
	 * Takes no session id and always returns BASE_URL followed by m=Flow&a=alipay_done.
	 */
	public static final String getAlyPayDoneUrl() {
		StringBuilder builder = new StringBuilder(BASE_URL);
		builder.append("m=Flow&a=alipay_done");
		return builder.toString();
	}

}
