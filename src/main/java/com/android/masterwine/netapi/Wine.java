/*
 * Carries one wine's catalogue data as private fields: names, vintage, strength, price, score,
 * origin ids with display values, grapes, pairing and tasting labels. Every field has a plain
 * getter and setter that stores or returns the value unchanged, with no checks or conversions. No
 * field has an initial value and all are reference types, so each reads null until its setter
 * runs. The class is Serializable, so Java serialization writes the object together with its two
 * String arrays.
 */
package com.android.masterwine.netapi;

import java.io.Serializable;

/**
 * 酒
 */
public class Wine implements Serializable{
	/**
	 * With a fixed serialVersionUID, Java serialization treats added fields as compatible: they
	 * read as null from older streams. Changing this value makes older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * skuId
	 */
	private Integer skuId;
	/**
	 * 店id
	 */
	private Integer shopId;
	/**
	 * 是否喜欢
	 */
	private String hasFavor;
	
	/**
	 * 单宁 苦涩符号(¤=1级 ¤¤=2级 ¤¤¤=3级 ¤¤¤¤=4级 ¤¤¤¤¤=5级)
	 */
	private String bitternessTag;
	
	/**
	 * 甜度 甜(¤=1级 ¤¤=2级 ¤¤¤=3级)
	 */
	private String sweetTag;
	
	/**
	 * 酸度 酸(¤=1级 ¤¤=2级 ¤¤¤=3级)
	 */
	private String acidTag;
	
	/**
	 * 喜欢该酒的人数
	 */
	private Integer favorNum;
	
	/**
	 * 详情页tag标签
	 */
	private String[] detailTags;
	
	/**
	 * 手机列表页 标签值
	 */
	private String[] listTags;
	
	/**
	 * 主键id
	 */
	private Integer wineId;
	
	/**
	 * 中文名
	 */
    private String wineCnname;
    
    /**
     * 英文名
     */
    private String wineEnname;
    
    /**
     * SPUId:同一款红
     * 酒(一般是不同年份)
     */
    private Long spuId;
    
    /**
     * 年份
     */
    private String pickingYear;
    
    /**
     * 酒精度
     */
    private String alcoholicStrength;
    
    /**
     * 参考零售价
     */
    private Float referenceRetailPrice;
    
    /**
     * 中文品鉴词
     */
    private String wineTastingCnword;
    
    /**
     * 英文品鉴词
     */
    private String wineTastingEnword;
    
    /**
     * 进口商
     */
    private String importer;
    
    /**
     * 获奖情况
     */
    private String awards;
    
    /**
     * 酒图片路径
     */
    private String winePhotos;

    /**
     * 综合评分 
     */
    private Float compositeScore;
    
    /**
     * 等级(档次(法定产区级,优质酒级,普通级)
     */
    private Integer rankId;
    
    /**
     * 等级名称
     */
    private String rankValue;
    
    /**
     * 品牌Id
     */
    private Integer brandId;
    
    /**
     * 品牌值
     */
    private String brandValue;
    
    /**
     * 酒庄Id
     */
    private Integer wineryId;
    
    /**
     * 酒庄值
     */
    private String wineryValue;
    
    /**
     * 主要的葡萄品种Id
     */
    private Integer mainGrapeVarietiesId;
    
    /**
     * 主要的葡萄品种 (添写的中文)
     */
    private String mainGrapeVarietiesValue;
    
    /**
     * 其他的葡萄品种 (添写的中文)
     */
    private String grapeVarietiesValue;
    
    /**
     * 国家Id
     */
    private Integer countryId;
    
    /**
     * 国家Value
     */
    private String countryValue;
    
    /**
     * 酒的种类ID(用于查寻酒图标设置)
     */
    private Integer wineKindsId;
    
    /**
     * 酒的种类
     */
    private String wineKindsValue;    

    /**
     * 产地ID
     */
    private Integer regionId;
    
    /**
     * 产地值
     */
    private String regionValue;
    
    /**
     * 产区ID
     */
    private Integer subRegionId;
    
    /**
     * 产区值
     */
    private String subRegionValue;
    
    /**
     * 推荐餐ID(Id之间逗号分割)
     */
    private String collocationDishesId;
    
    /**
     * 推荐餐值
     */
    private String collocationDishesValue;
    
    /**
     * 村庄
     */
    private String village;
    
    /**
     * 系列
     */
    private String series;
    
    /**
     * 图片
     */
    private String pic;
    
    /**
     * 单品来源
     */
    private String source;
    
    /**
     * 标签
     */
    private String label;
    
    /**
     * 标签2
     */
    private String labelTwo;
    
    /**
     * 色泽
     */
    private String colorLabel;
    
    /**
     * 香气
     */
    private String smellLabel;
    
    /**
     * 口感
     */
    private String tasteLabel;
    
    /**
     * 颜色
     */
    private String wineColor;
    
    /**
     * 配餐建议
     */
    private String dishesSuggestion;
    
    /**
     * 编辑的话
     */
    private String editSay;

	/**
	 * skuId and shopId are boxed, so unboxing one that was never set throws NullPointerException.
	 */
	public Integer getSkuId() {
		return skuId;
	}

	/**
	 * None of these setters filter anything: passing null or the text "null" stores it as given,
	 * unlike the ShopInfo set_ methods.
	 */
	public void setSkuId(Integer skuId) {
		this.skuId = skuId;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	/**
	 * hasFavor is kept as text rather than a boolean, so readers compare strings and must handle
	 * null.
	 */
	public String getHasFavor() {
		return hasFavor;
	}

	public void setHasFavor(String hasFavor) {
		this.hasFavor = hasFavor;
	}

	/**
	 * The three taste tags are stored verbatim. Nothing here counts or limits the symbols, so a
	 * string longer than the documented top level is kept as is.
	 */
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
	 * favorNum being null means the count was never set, while 0 is a real count, and unboxing the
	 * null case throws.
	 */
	public Integer getFavorNum() {
		return favorNum;
	}

	public void setFavorNum(Integer favorNum) {
		this.favorNum = favorNum;
	}

	/**
	 * The array is stored and returned by reference, so writing to the returned array changes this
	 * wine's tags, and so does later writing to the array that was passed in. listTags behaves the
	 * same way.
	 */
	public String[] getDetailTags() {
		return detailTags;
	}

	public void setDetailTags(String[] detailTags) {
		this.detailTags = detailTags;
	}

	public String[] getListTags() {
		return listTags;
	}

	public void setListTags(String[] listTags) {
		this.listTags = listTags;
	}

	public Integer getWineId() {
		return wineId;
	}

	public void setWineId(Integer wineId) {
		this.wineId = wineId;
	}

	public String getWineCnname() {
		return wineCnname;
	}

	public void setWineCnname(String wineCnname) {
		this.wineCnname = wineCnname;
	}

	public String getWineEnname() {
		return wineEnname;
	}

	public void setWineEnname(String wineEnname) {
		this.wineEnname = wineEnname;
	}

	/**
	 * spuId is a Long while the other ids are Integers. Java will not box an int into a Long, so
	 * setSpuId(5) fails to compile and needs 5L.
	 */
	public Long getSpuId() {
		return spuId;
	}

	public void setSpuId(Long spuId) {
		this.spuId = spuId;
	}

	/**
	 * pickingYear and alcoholicStrength are plain strings that are never parsed, so any text is
	 * accepted.
	 */
	public String getPickingYear() {
		return pickingYear;
	}

	public void setPickingYear(String pickingYear) {
		this.pickingYear = pickingYear;
	}

	public String getAlcoholicStrength() {
		return alcoholicStrength;
	}

	public void setAlcoholicStrength(String alcoholicStrength) {
		this.alcoholicStrength = alcoholicStrength;
	}

	/**
	 * A Float keeps about seven significant digits. For example, 12345.67 is stored as
	 * 12345.669921875, so exact price comparisons can miss.
	 */
	public Float getReferenceRetailPrice() {
		return referenceRetailPrice;
	}

	public void setReferenceRetailPrice(Float referenceRetailPrice) {
		this.referenceRetailPrice = referenceRetailPrice;
	}

	public String getWineTastingCnword() {
		return wineTastingCnword;
	}

	public void setWineTastingCnword(String wineTastingCnword) {
		this.wineTastingCnword = wineTastingCnword;
	}

	public String getWineTastingEnword() {
		return wineTastingEnword;
	}

	public void setWineTastingEnword(String wineTastingEnword) {
		this.wineTastingEnword = wineTastingEnword;
	}

	public String getImporter() {
		return importer;
	}

	public void setImporter(String importer) {
		this.importer = importer;
	}

	public String getAwards() {
		return awards;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

	public String getWinePhotos() {
		return winePhotos;
	}

	public void setWinePhotos(String winePhotos) {
		this.winePhotos = winePhotos;
	}

	/**
	 * A null score throws NullPointerException if unboxed to float.
	 */
	public Float getCompositeScore() {
		return compositeScore;
	}

	public void setCompositeScore(Float compositeScore) {
		this.compositeScore = compositeScore;
	}

	/**
	 * Each Id field has a matching Value field, set independently. Changing rankId leaves
	 * rankValue alone, so the two can disagree until both setters run.
	 */
	public Integer getRankId() {
		return rankId;
	}

	public void setRankId(Integer rankId) {
		this.rankId = rankId;
	}

	public String getRankValue() {
		return rankValue;
	}

	public void setRankValue(String rankValue) {
		this.rankValue = rankValue;
	}

	public Integer getBrandId() {
		return brandId;
	}

	public void setBrandId(Integer brandId) {
		this.brandId = brandId;
	}

	public String getBrandValue() {
		return brandValue;
	}

	public void setBrandValue(String brandValue) {
		this.brandValue = brandValue;
	}

	public Integer getWineryId() {
		return wineryId;
	}

	public void setWineryId(Integer wineryId) {
		this.wineryId = wineryId;
	}

	public String getWineryValue() {
		return wineryValue;
	}

	public void setWineryValue(String wineryValue) {
		this.wineryValue = wineryValue;
	}

	/**
	 * The main grape has an id and a value, while other grapes have only the value field, so there
	 * is no id list for them.
	 */
	public Integer getMainGrapeVarietiesId() {
		return mainGrapeVarietiesId;
	}

	public void setMainGrapeVarietiesId(Integer mainGrapeVarietiesId) {
		this.mainGrapeVarietiesId = mainGrapeVarietiesId;
	}

	public String getMainGrapeVarietiesValue() {
		return mainGrapeVarietiesValue;
	}

	public void setMainGrapeVarietiesValue(String mainGrapeVarietiesValue) {
		this.mainGrapeVarietiesValue = mainGrapeVarietiesValue;
	}

	public String getGrapeVarietiesValue() {
		return grapeVarietiesValue;
	}

	public void setGrapeVarietiesValue(String grapeVarietiesValue) {
		this.grapeVarietiesValue = grapeVarietiesValue;
	}

	public Integer getCountryId() {
		return countryId;
	}

	public void setCountryId(Integer countryId) {
		this.countryId = countryId;
	}

	public String getCountryValue() {
		return countryValue;
	}

	public void setCountryValue(String countryValue) {
		this.countryValue = countryValue;
	}

	public Integer getWineKindsId() {
		return wineKindsId;
	}

	public void setWineKindsId(Integer wineKindsId) {
		this.wineKindsId = wineKindsId;
	}

	public String getWineKindsValue() {
		return wineKindsValue;
	}

	public void setWineKindsValue(String wineKindsValue) {
		this.wineKindsValue = wineKindsValue;
	}

	public Integer getRegionId() {
		return regionId;
	}

	public void setRegionId(Integer regionId) {
		this.regionId = regionId;
	}

	public String getRegionValue() {
		return regionValue;
	}

	public void setRegionValue(String regionValue) {
		this.regionValue = regionValue;
	}

	public Integer getSubRegionId() {
		return subRegionId;
	}

	public void setSubRegionId(Integer subRegionId) {
		this.subRegionId = subRegionId;
	}

	public String getSubRegionValue() {
		return subRegionValue;
	}

	public void setSubRegionValue(String subRegionValue) {
		this.subRegionValue = subRegionValue;
	}

	/**
	 * The ids sit in one comma-joined string, not a list. For example, "3,7" must be split on
	 * commas to get "3" and "7", and no splitting happens here.
	 */
	public String getCollocationDishesId() {
		return collocationDishesId;
	}

	public void setCollocationDishesId(String collocationDishesId) {
		this.collocationDishesId = collocationDishesId;
	}

	public String getCollocationDishesValue() {
		return collocationDishesValue;
	}

	public void setCollocationDishesValue(String collocationDishesValue) {
		this.collocationDishesValue = collocationDishesValue;
	}

	public String getVillage() {
		return village;
	}

	public void setVillage(String village) {
		this.village = village;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	/**
	 * pic and winePhotos are separate fields, and each setter writes only its own.
	 */
	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * label and labelTwo are single strings, separate from the detailTags and listTags arrays.
	 */
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabelTwo() {
		return labelTwo;
	}

	public void setLabelTwo(String labelTwo) {
		this.labelTwo = labelTwo;
	}

	public String getColorLabel() {
		return colorLabel;
	}

	public void setColorLabel(String colorLabel) {
		this.colorLabel = colorLabel;
	}

	public String getSmellLabel() {
		return smellLabel;
	}

	public void setSmellLabel(String smellLabel) {
		this.smellLabel = smellLabel;
	}

	public String getTasteLabel() {
		return tasteLabel;
	}

	public void setTasteLabel(String tasteLabel) {
		this.tasteLabel = tasteLabel;
	}

	public String getWineColor() {
		return wineColor;
	}

	public void setWineColor(String wineColor) {
		this.wineColor = wineColor;
	}

	public String getDishesSuggestion() {
		return dishesSuggestion;
	}

	public void setDishesSuggestion(String dishesSuggestion) {
		this.dishesSuggestion = dishesSuggestion;
	}

	public String getEditSay() {
		return editSay;
	}

	public void setEditSay(String editSay) {
		this.editSay = editSay;
	}

}
