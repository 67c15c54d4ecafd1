/*
 * Holds one wine's catalog record as a serializable data bean, and can also stand for a page of
 * such records through page, pages and the nested wineInfoArray of further WineInfo objects.
 * Fields are reached through two accessor styles: the get_x/set_x pairs, whose String setters skip
 * the literal text "null", and plain getX/setX pairs, which store whatever they are given,
 * including null. Each setter touches only its own field, and no method reads another field, so
 * calls can come in any order. Nothing is validated, so an id of 0 or an empty string looks the
 * same as a value never set.
 */
package com.android.masterwine.netapi;

import java.io.Serializable;

import mobi.beldara.bean.promotion.PromotionInfo;

public class WineInfo implements Serializable {

	/**
	 * Fixed explicitly, so serialized instances stay readable only while this constant is
	 * unchanged; every non-transient field, including promotion, shopInfo and the nested array, is
	 * part of the serialized form.
	 */
	private static final long serialVersionUID = 1132789995295047711L;

	/**
	 * One shared instance with the default values (ids 0, initialized Strings ""). It is neither
	 * final nor copied on access, so a setter called on it changes what every reader of
	 * WineInfo.emptyWineInfo sees.
	 */
	public static WineInfo emptyWineInfo = new WineInfo();

	/*
	 * 酒肆list 当前页
	 */
	private Integer page;

	/*
	 * 酒肆list 总页数
	 */
	private Integer pages;

	/*
	 * 酒肆list
	 */
	private WineInfo[] wineInfoArray;

	// 搭配菜肴建议
	private String dishesSuggestion;
	/*
	 * 返回码
	 */
	private String code;
	/**********************************************wine***************************************/
	// 红酒基本属性信息
	private int wineId = 0;// 红酒ID
	/**
	 * String fields default to "" so their getters return non-null.
	 */
	private String wineCnname = "";// '红酒中文名称'
	private String wineEnname = "";// '红酒外文名称'
	private int spuId = 0;// SPU ID
	private String pickingYear = "";// '采摘年份'
	private String alcoholicStrength = "";// '酒精度'
	/**
	 * Held as an int, while conventionalPrice and promotionPrice further down are Strings; no
	 * conversion between them happens in this class.
	 */
	private int referenceRetailPrice = 0;// '指导零售价'
	private String wineTastingCnword = "";// '中文品鉴'
	private String wineTastingEnword = "";// '外文品鉴'
	private String importer = "";// 进口商
	private String awards = "";// '奖项'
	private String winePhotos = "";// '红酒图片'
	/**
	 * Defaults to 0.0, so an unscored wine and a wine scored zero look the same to callers.
	 */
	private double compositeScore = 0.00;// '综合评分'

	private int rankId = 0;// '等级Id'
	private String rankValue = "";// '等级名称'
	private int brandId = 0;// '品牌Id'
	private String brandValue = "";// '品牌名称'
	private int wineryId = 0;// '酒庄Id'
	private String wineryValue = "";// '酒庄名称'
	private int mainGrapeVarietiesId = 0;// '主要葡萄品种Id'
	private String mainGrapeVarietiesValue = "";// '主要葡萄品种的值'
	private String grapeVarietiesValue = "";// '葡萄品种的值'
	private int countryId = 0;// '国家Id'
	private String countryValue = "";// '国家名称'
	private int wineKindsId = 0;// '红酒种类Id'
	private String wineKindsValue = "";// '红酒种类名称'
	private int regionId = 0;// '产区Id'
	private String regionValue = "";// '产区名称'
	/**
	 * Unlike the other Id fields this one is a String, so set_subRegionId applies the "null"
	 * filter while the int id setters do not.
	 */
	private String subRegionId = "";// '子产区'
	private String subRegionValue = "";
	private String collocationDishesId = "";
	private String collocationDishesValue = "";

	/*
	 * 广告相关
	 */
	private PromotionInfo promotion;
	/*
	 * 门店相关
	 */
	private ShopInfo shopInfo;
	private String village = "";// 村庄
	private String series = "";
	private String pic = "";
	private String source = "";//来源
	private String label = "";
	private String labelTwo = "";
	private String colorLabel = "";// 颜色
	private String smellLabel = "";// 香气
	private String tasteLabel = "";// 口感
	/**
	 * These four fields, like code, dishesSuggestion and editSay, have no initializer, so they
	 * start as null rather than ""; their plain setters also store null as given.
	 */
	private String bitternessTag;
	private String sweetTag;
	private String acidTag;
	private String hasFavor;
	/**
	 * Boxed and null until set; a caller that unboxes it to int before setFavorNum has run gets a
	 * NullPointerException.
	 */
	private Integer favorNum;
	
	/**
	 * Both arrays are stored and returned as the same reference with no copy, so a caller editing
	 * an element changes this object's state.
	 */
	private String[] listTags;
	private String[] detailTags;
	
	// 主编评语
	private String editSay;

	
	/**
	 * Kept as text, not a boolean; its plain setter stores any value, including null and the
	 * string "null".
	 */
	public String getHasFavor() {
		return hasFavor;
	}

	public void setHasFavor(String hasFavor) {
		this.hasFavor = hasFavor;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ShopInfo getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	public PromotionInfo getPromotion() {
		return promotion;
	}

	public void setPromotion(PromotionInfo promotion) {
		this.promotion = promotion;
	}

	/**
	 * Boxed paging values stay null on a single-wine record until setPage and setPages are called.
	 */
	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPages() {
		return pages;
	}

	public void setPages(Integer pages) {
		this.pages = pages;
	}

	/**
	 * Returns the stored array itself, null until set; each element is a full WineInfo that can
	 * carry its own array in turn.
	 */
	public WineInfo[] getWineInfoArray() {
		return wineInfoArray;
	}

	public void setWineInfoArray(WineInfo[] wineInfoArray) {
		this.wineInfoArray = wineInfoArray;
	}

	public String getDishesSuggestion() {
		return dishesSuggestion;
	}

	public void setDishesSuggestion(String dishesSuggestion) {
		this.dishesSuggestion = dishesSuggestion;
	}

	// 红酒基本属性信息
	// 字符串 "null" 不会覆盖原值
	public void set_wineId(int _wineId) {
		this.wineId = _wineId;
	}

	public int get_wineId() {
		return wineId;
	}

	/**
	 * The argument must be non-null, because equals is called on it; null throws a
	 * NullPointerException. The match is exact and case-sensitive: "null" keeps the previous name,
	 * while "NULL", " null" or "" replace it.
	 */
	public void set_wineCnname(String _wineCnname) {
		if (!_wineCnname.equals("null"))
			this.wineCnname = _wineCnname;
	}

	public String get_wineCnname() {
		return wineCnname;
	}

	public void set_wineEnname(String _wineEnname) {
		if (!_wineEnname.equals("null"))
			this.wineEnname = _wineEnname;
	}

	public String get_wineEnname() {
		return wineEnname;
	}

	public void set_spuId(int _spuId) {
		this.spuId = _spuId;
	}

	public int get_spuId() {
		return spuId;
	}

	/**
	 * The year is kept as text, so any string except exactly "null" is stored unparsed.
	 */
	public void set_pickingYear(String _pickingYear) {
		if (!_pickingYear.equals("null"))
			this.pickingYear = _pickingYear;
	}

	public String get_pickingYear() {
		return pickingYear;
	}

	public void set_alcoholicStrength(String _alcoholicStrength) {
		if (!_alcoholicStrength.equals("null"))
			this.alcoholicStrength = _alcoholicStrength;
	}

	public String get_alcoholicStrength() {
		return alcoholicStrength;
	}

	/**
	 * No range check: a negative or zero price is stored as given.
	 */
	public void set_referenceRetailPrice(int _referenceRetailPrice) {
		this.referenceRetailPrice = _referenceRetailPrice;
	}

	public int get_referenceRetailPrice() {
		return referenceRetailPrice;
	}

	public void set_wineTastingCnword(String _wineTastingCnword) {
		if (!_wineTastingCnword.equals("null"))
			this.wineTastingCnword = _wineTastingCnword;
	}

	public String get_wineTastingCnword() {
		return wineTastingCnword;
	}

	public void set_wineTastingEnword(String _wineTastingEnword) {
		if (!_wineTastingEnword.equals("null"))
			this.wineTastingEnword = _wineTastingEnword;
	}

	public String get_wineTastingEnword() {
		return wineTastingEnword;
	}

	public void set_importer(String _importer) {
		if (!_importer.equals("null"))
			this.importer = _importer;
	}

	public String get_importer() {
		return importer;
	}

	public void set_awards(String _awards) {
		if (!_awards.equals("null"))
			this.awards = _awards;
	}

	public String get_awards() {
		return awards;
	}

	public void set_winePhotos(String _winePhotos) {
		if (!_winePhotos.equals("null"))
			this.winePhotos = _winePhotos;
	}

	public String get_winePhotos() {
		return winePhotos;
	}

	public void set_compositeScore(double _compositeScore) {
		this.compositeScore = _compositeScore;
	}

	public double get_compositeScore() {
		return compositeScore;
	}

	public void set_rankId(int _rankId) {
		this.rankId = _rankId;
	}

	public int get_rankId() {
		return rankId;
	}

	public void set_rankValue(String _rankValue) {
		if (!_rankValue.equals("null"))
			this.rankValue = _rankValue;
	}

	public String get_rankValue() {
		return rankValue;
	}

	public void set_brandId(int _brandId) {
		this.brandId = _brandId;
	}

	public int get_brandId() {
		return brandId;
	}

	public void set_brandValue(String _brandValue) {
		if (!_brandValue.equals("null"))
			this.brandValue = _brandValue;
	}

	public String get_brandValue() {
		return brandValue;
	}

	public void set_wineryId(int _wineryId) {
		this.wineryId = _wineryId;
	}

	public int get_wineryId() {
		return wineryId;
	}

	public void set_wineryValue(String _wineryValue) {
		if (!_wineryValue.equals("null"))
			this.wineryValue = _wineryValue;
	}

	public String get_wineryValue() {
		return wineryValue;
	}

	public void set_mainGrapeVarietiesId(int _mainGrapeVarietiesId) {
		this.mainGrapeVarietiesId = _mainGrapeVarietiesId;
	}

	public int get_mainGrapeVarietiesId() {
		return mainGrapeVarietiesId;
	}

	public void set_mainGrapeVarietiesValue(String _mainGrapeVarietiesValue) {
		if (!_mainGrapeVarietiesValue.equals("null"))
			this.mainGrapeVarietiesValue = _mainGrapeVarietiesValue;
	}

	public String get_mainGrapeVarietiesValue() {
		return mainGrapeVarietiesValue;
	}

	public void set_grapeVarietiesValue(String _grapeVarietiesValue) {
		if (!_grapeVarietiesValue.equals("null"))
			this.grapeVarietiesValue = _grapeVarietiesValue;
	}

	public String get_grapeVarietiesValue() {
		return grapeVarietiesValue;
	}

	public void set_countryId(int _countryId) {
		this.countryId = _countryId;
	}

	public int get_countryId() {
		return countryId;
	}

	public void set_countryValue(String _countryValue) {
		if (!_countryValue.equals("null"))
			this.countryValue = _countryValue;
	}

	public String get_countryValue() {
		return countryValue;
	}

	public void set_wineKindsId(int _wineKindsId) {
		this.wineKindsId = _wineKindsId;
	}

	public int get_wineKindsId() {
		return wineKindsId;
	}

	public void set_wineKindsValue(String _wineKindsValue) {
		if (!_wineKindsValue.equals("null"))
			this.wineKindsValue = _wineKindsValue;
	}

	public String get_wineKindsValue() {
		return wineKindsValue;
	}

	public void set_regionId(int _regionId) {
		this.regionId = _regionId;
	}

	public int get_regionId() {
		return regionId;
	}

	public void set_regionValue(String _regionValue) {
		if (!_regionValue.equals("null"))
			this.regionValue = _regionValue;
	}

	public String get_regionValue() {
		return regionValue;
	}

	/**
	 * Same filter as the other String setters: "null" leaves the previous sub-region id, and the
	 * default "" stays if no real value ever arrives.
	 */
	public void set_subRegionId(String _subRegionId) {
		if (!_subRegionId.equals("null"))
			this.subRegionId = _subRegionId;
	}

	public String get_subRegionId() {
		return subRegionId;
	}

	public void set_subRegionValue(String _subRegionValue) {
		if (!_subRegionValue.equals("null"))
			this.subRegionValue = _subRegionValue;
	}

	public String get_subRegionValue() {
		return subRegionValue;
	}

	public void set_collocationDishesId(String _collocationDishesId) {
		if (!_collocationDishesId.equals("null"))
			this.collocationDishesId = _collocationDishesId;
	}

	public String get_collocationDishesId() {
		return collocationDishesId;
	}

	public void set_collocationDishesValue(String _collocationDishesValue) {
		if (!_collocationDishesValue.equals("null"))
			this.collocationDishesValue = _collocationDishesValue;
	}

	public String get_collocationDishesValue() {
		return collocationDishesValue;
	}

	public void set_village(String _village) {
		if (!_village.equals("null"))
			this.village = _village;
	}

	public String get_village() {
		return village;
	}

	public void set_series(String _series) {
		if (!_series.equals("null"))
			this.series = _series;
	}

	public String get_series() {
		return series;
	}

	/**
	 * An empty string passes the filter and overwrites an earlier value, so only the literal
	 * "null" preserves it.
	 */
	public void set_pic(String _pic) {
		if (!_pic.equals("null"))
			this.pic = _pic;
	}

	public String get_pic() {
		return pic;
	}

	public void set_source(String _source) {
		if (!_source.equals("null"))
			this.source = _source;
	}

	public String get_source() {
		return source;
	}

	public void set_label(String _label) {
		if (!_label.equals("null"))
			this.label = _label;
	}

	public String get_label() {
		return label;
	}

	public void set_labelTwo(String _labelTwo) {
		if (!_labelTwo.equals("null"))
			this.labelTwo = _labelTwo;
	}

	public String get_labelTwo() {
		return labelTwo;
	}

	public void set_colorLabel(String _colorLabel) {
		if (!_colorLabel.equals("null"))
			this.colorLabel = _colorLabel;
	}

	public String get_colorLabel() {
		return colorLabel;
	}

	public void set_smellLabel(String _smellLabel) {
		if (!_smellLabel.equals("null"))
			this.smellLabel = _smellLabel;
	}

	public String get_smellLabel() {
		return smellLabel;
	}

	public void set_tasteLabel(String _tasteLabel) {
		if (!_tasteLabel.equals("null"))
			this.tasteLabel = _tasteLabel;
	}

	public String get_tasteLabel() {
		return tasteLabel;
	}

	/**
	 * Boxed and initialized to 0, but set_id accepts null, after which get_id returns null and
	 * unboxing it throws.
	 */
	private Integer id = 0;

	public void set_id(Integer _id) {
		this.id = _id;
	}

	public Integer get_id() {
		return id;
	}

	private int shopId = 0;// 门店ID
	private int skuId = 0;// SKU ID

	/**
	 * Plain assignment with no check, so 0 here is the same as the default for a record without a
	 * shop.
	 */
	public void set_shopId(int _shopId) {
		this.shopId = _shopId;
	}

	public int get_shopId() {
		return shopId;
	}

	public void set_skuId(int _skuId) {
		this.skuId = _skuId;
	}

	public int get_skuId() {
		return skuId;
	}

	/**
	 * These trade fields are all Strings defaulting to "", so prices, stock and times reach
	 * callers as unparsed text.
	 */
	private String retailer = "";// '供应商名称'
	private String capacity = "";// '红酒容量'
	private String conventionalPrice = "";// '常规零售价'
	private String promotionPrice = "";// '促销价格'
	private String freight = "";// '运费'
	private String inventory = "";// '库存数量'
	private String status = "";// '发布状态'
	private String isPromotion = "";// '是否参加促销'
	private String type = "";// '分类'
	private String slogan = "";// '标语'
	private String startTime = "";// '开始时间'
	private String endTime = "";// '结束时间'
	private String rank = "";// '排名'

	public void set_retailer(String _retailer) {
		if (!_retailer.equals("null"))
			this.retailer = _retailer;
	}

	public String get_retailer() {
		return retailer;
	}

	public void set_capacity(String _capacity) {
		if (!_capacity.equals("null"))
			this.capacity = _capacity;
	}

	public String get_capacity() {
		return capacity;
	}

	public void set_conventionalPrice(String _conventionalPrice) {
		if (!_conventionalPrice.equals("null"))
			this.conventionalPrice = _conventionalPrice;
	}

	public String get_conventionalPrice() {
		return conventionalPrice;
	}

	public void set_promotionPrice(String _promotionPrice) {
		if (!_promotionPrice.equals("null"))
			this.promotionPrice = _promotionPrice;
	}

	public String get_promotionPrice() {
		return promotionPrice;
	}

	public void set_freight(String _freight) {
		if (!_freight.equals("null"))
			this.freight = _freight;
	}

	public String get_freight() {
		return freight;
	}

	/**
	 * soldAmount is declared further down, but field initializers run at construction before any
	 * method, so this setter works on a field already holding "".
	 */
	public void set_soldAmount(String _soldAmount) {
		if (!_soldAmount.equals("null"))
			this.soldAmount = _soldAmount;
	}

	public String get_soldAmount() {
		return soldAmount;
	}

	public void set_inventory(String _inventory) {
		if (!_inventory.equals("null"))
			this.inventory = _inventory;
	}

	public String get_inventory() {
		return inventory;
	}

	public void set_status(String _status) {
		if (!_status.equals("null"))
			this.status = _status;
	}

	public String get_status() {
		return status;
	}

	/**
	 * Stores whatever text marks promotion; this class does not interpret it or link it to
	 * promotionPrice or startTime and endTime.
	 */
	public void set_isPromotion(String _isPromotion) {
		if (!_isPromotion.equals("null"))
			this.isPromotion = _isPromotion;
	}

	public String get_isPromotion() {
		return isPromotion;
	}

	public void set_type(String _type) {
		if (!_type.equals("null"))
			this.type = _type;
	}

	public String get_type() {
		return type;
	}

	public void set_slogan(String _slogan) {
		if (!_slogan.equals("null"))
			this.slogan = _slogan;
	}

	public String get_slogan() {
		return slogan;
	}

	public void set_startTime(String _startTime) {
		if (!_startTime.equals("null"))
			this.startTime = _startTime;
	}

	public String get_startTime() {
		return startTime;
	}

	public void set_endTime(String _endTime) {
		if (!_endTime.equals("null"))
			this.endTime = _endTime;
	}

	public String get_endTime() {
		return endTime;
	}

	public void set_rank(String _rank) {
		if (!_rank.equals("null"))
			this.rank = _rank;
	}

	public String get_rank() {
		return rank;
	}

	/**
	 * Given "" like the other trade fields; its position below the methods does not change when it
	 * is initialized.
	 */
	private String soldAmount = "";

	/**
	 * Returns null until setEditSay runs, since editSay has no initializer.
	 */
	public String getEditSay() {
		return editSay;
	}

	public void setEditSay(String editSay) {
		this.editSay = editSay;
	}

	public String[] getListTags() {
		return listTags;
	}

	/**
	 * Stores the caller's array reference, so later changes to that array show through
	 * getListTags.
	 */
	public void setListTags(String[] listTags) {
		this.listTags = listTags;
	}

	public String[] getDetailTags() {
		return detailTags;
	}

	public void setDetailTags(String[] detailTags) {
		this.detailTags = detailTags;
	}

	public String getBitternessTag() {
		return bitternessTag;
	}

	public void setBitternessTag(String bitternessTag) {
		this.bitternessTag = bitternessTag;
	}

	public String getSweetTag() {
		return sweetTag;
	}

	public void setSweetTag(String sweetTag) {
		this.sweetTag = sweetTag;
	}

	public String getAcidTag() {
		return acidTag;
	}

	public void setAcidTag(String acidTag) {
		this.acidTag = acidTag;
	}

	/**
	 * May return null; see favorNum.
	 */
	public Integer getFavorNum() {
		return favorNum;
	}

	public void setFavorNum(Integer favorNum) {
		this.favorNum = favorNum;
	}
}
