/*
 * Carries one consumption record as plain data. The top-level fields describe the member, the
 * card, the amounts and the flags, and three lists hold the coupons, service lines and products
 * involved. Every accessor only reads or assigns one field, with no checks and no derived values.
 * Amounts mix text and double types, so callers must know which type a field uses before doing
 * arithmetic. The nested static classes describe the list elements and can be created without an
 * OrderDetail instance.
 */
package com.dramevik.nutcards.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderDetail {

    /**
     * Identifier ints stay 0 until set, so this class alone cannot tell an id of 0 from one that
     * was never filled.
     */
    private int ConsumptionId;
    private int UserId;
    private int CardId;
    private int CardType;
    private String UserImg;
    private String UserMobile;
    private String UserName;
    private String UserStoreName;
    private String RemarkName;
    /**
     * PayType is free text, while ConsumptionType and OperationType are int codes whose meanings
     * are not defined here.
     */
    private String PayType;
    /**
     * The discount is kept as text, so any discount arithmetic must parse it first.
     */
    private String CardDiscount;
    private int ConsumptionType;
    private int OperationType;
    private String StoreUserName;
    private String ConsumptionTag;
    /**
     * ConsumptionValue, AfterValue and TotalPrice are strings, while OtherValue is a double. For
     * example, a TotalPrice of "12.50" must go through Double.parseDouble before it can be
     * compared with OtherValue.
     */
    private String ConsumptionValue;
    private double OtherValue;
    private String AfterValue;
    /**
     * The creation date is held as raw text, and no parsing or time-zone handling happens here.
     */
    private String CreateDate;
    private String CardName;
    private String CardNumber;
    private String TotalPrice;
    /**
     * IsCoupon is an int, unlike the three boolean Is flags that follow, so callers compare it
     * with a number rather than testing it as true or false.
     */
    private int IsCoupon;
    /**
     * These flags are false until set.
     */
    private boolean IsIntegral;
    private boolean IsProduct;
    private boolean IsService;
    private String BusinessRemark;
    /**
     * PrintNo is 0 until set. This class does not increment it or otherwise change it.
     */
    private int PrintNo;
    /**
     * AfterIntegral is text, like AfterValue, so it needs parsing before any arithmetic.
     */
    private String AfterIntegral;
    /**
     * The three lists start as empty ArrayLists, so a fresh object returns empty lists rather than
     * null. A setter can still replace a list with null.
     */
    private List<CouponsBean> Coupons = new ArrayList<>();
    private List<ServiceBean> Service = new ArrayList<>();
    private List<ProductsBean> Products = new ArrayList<>();

    public int getConsumptionId() {
        return ConsumptionId;
    }

    public void setConsumptionId(int ConsumptionId) {
        this.ConsumptionId = ConsumptionId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public int getCardId() {
        return CardId;
    }

    public void setCardId(int CardId) {
        this.CardId = CardId;
    }

    public int getCardType() {
        return CardType;
    }

    public void setCardType(int CardType) {
        this.CardType = CardType;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String UserImg) {
        this.UserImg = UserImg;
    }

    public String getUserMobile() {
        return UserMobile;
    }

    public void setUserMobile(String UserMobile) {
        this.UserMobile = UserMobile;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserStoreName() {
        return UserStoreName;
    }

    public void setUserStoreName(String UserStoreName) {
        this.UserStoreName = UserStoreName;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String RemarkName) {
        this.RemarkName = RemarkName;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String PayType) {
        this.PayType = PayType;
    }

    public String getCardDiscount() {
        return CardDiscount;
    }

    public void setCardDiscount(String CardDiscount) {
        this.CardDiscount = CardDiscount;
    }

    public int getConsumptionType() {
        return ConsumptionType;
    }

    public void setConsumptionType(int ConsumptionType) {
        this.ConsumptionType = ConsumptionType;
    }

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int OperationType) {
        this.OperationType = OperationType;
    }

    public String getStoreUserName() {
        return StoreUserName;
    }

    public void setStoreUserName(String StoreUserName) {
        this.StoreUserName = StoreUserName;
    }

    public String getConsumptionTag() {
        return ConsumptionTag;
    }

    public void setConsumptionTag(String ConsumptionTag) {
        this.ConsumptionTag = ConsumptionTag;
    }

    public String getConsumptionValue() {
        return ConsumptionValue;
    }

    public void setConsumptionValue(String ConsumptionValue) {
        this.ConsumptionValue = ConsumptionValue;
    }

    public double getOtherValue() {
        return OtherValue;
    }

    public void setOtherValue(double OtherValue) {
        this.OtherValue = OtherValue;
    }

    public String getAfterValue() {
        return AfterValue;
    }

    public void setAfterValue(String AfterValue) {
        this.AfterValue = AfterValue;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String CardName) {
        this.CardName = CardName;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String CardNumber) {
        this.CardNumber = CardNumber;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String TotalPrice) {
        this.TotalPrice = TotalPrice;
    }

    public int getIsCoupon() {
        return IsCoupon;
    }

    public void setIsCoupon(int IsCoupon) {
        this.IsCoupon = IsCoupon;
    }

    /**
     * The boolean accessors are named getIsX, so callers use getIsIntegral() rather than
     * isIntegral().
     */
    public boolean getIsIntegral() {
        return IsIntegral;
    }

    public void setIsIntegral(boolean IsIntegral) {
        this.IsIntegral = IsIntegral;
    }

    public boolean getIsProduct() {
        return IsProduct;
    }

    public void setIsProduct(boolean IsProduct) {
        this.IsProduct = IsProduct;
    }

    public boolean getIsService() {
        return IsService;
    }

    public void setIsService(boolean IsService) {
        this.IsService = IsService;
    }

    public String getBusinessRemark() {
        return BusinessRemark;
    }

    public void setBusinessRemark(String BusinessRemark) {
        this.BusinessRemark = BusinessRemark;
    }

    public int getPrintNo() {
        return PrintNo;
    }

    public void setPrintNo(int PrintNo) {
        this.PrintNo = PrintNo;
    }

    public String getAfterIntegral() {
        return AfterIntegral;
    }

    public void setAfterIntegral(String AfterIntegral) {
        this.AfterIntegral = AfterIntegral;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object's
     * contents.
     */
    public List<CouponsBean> getCoupons() {
        return Coupons;
    }

    /**
     * Stores the given reference rather than a copy, so later changes the caller makes to that
     * list show up here. Passing null makes getCoupons return null.
     */
    public void setCoupons(List<CouponsBean> Coupons) {
        this.Coupons = Coupons;
    }

    public List<ServiceBean> getService() {
        return Service;
    }

    /**
     * This replaces the reference in the same way setCoupons does, and null is stored unchanged.
     */
    public void setService(List<ServiceBean> Service) {
        this.Service = Service;
    }

    public List<ProductsBean> getProducts() {
        return Products;
    }

    /**
     * This also shares the caller's list rather than copying it.
     */
    public void setProducts(List<ProductsBean> Products) {
        this.Products = Products;
    }

    /**
     * One coupon attached to the order. Its fields follow the sample keys listed below, with dates
     * and ranges kept as text and money amounts as doubles.
     */
    public static class CouponsBean {
        /**
         * Id : 1
         * CouponId : 2
         * Uid : 3
         * StoreId : 4
         * StoreName : 商家名称
         * StoreLogo : 商家logo
         * StoreAddress : 钱塘区xx
         * CouponType : 2
         * CouponTitle : 11
         * CouponImg : 11
         * CouponIcon : 22
         * CouponBgImg : 22
         * IsUseVip : true
         * IsMore : true
         * IsBuyCard : false
         * UseMinMoney : 11.1
         * CouponValue : 22.2
         * OriginalPrice : 33.3
         * WxCouponCode : 111
         * CouponDescription : 111
         * BeginDate : xxx
         * EndDate : xxx
         * StartRangeDate : xxx
         * RangeDate : 周日至周六,9：00-12：00
         * RangeDateRead : 周日至周六 9：00-12：00
         * RangeType : 2
         * UseFrequencyType : 1
         * UseFrequencyQuantity : 0
         * State : 2
         * StateReasonContent : 审核未通过理由
         * CouponSource : 1
         * CouponSourceContent : xxx
         * MarketingId : 1
         * CouponSum : 10
         * CouponRemaining : 5
         * CouponCenterId : 100
         * ActivityType : 1
         * ActivityId : 100
         * UseFrequencyCount : 22
         * Services : [{"ItemId":"3-5","ItemName":"美发-烫发"}]
         */

        private int Id;
        private int CouponId;
        private int Uid;
        private int StoreId;
        private String StoreName;
        private String StoreLogo;
        private String StoreAddress;
        private int CouponType;
        private String CouponTitle;
        private String CouponImg;
        private String CouponIcon;
        private String CouponBgImg;
        /**
         * These flags are false until set, and none of the accessors combines or checks them
         * against each other.
         */
        private boolean IsUseVip;
        private boolean IsMore;
        private boolean IsBuyCard;
        /**
         * These amounts are doubles, unlike the order's string amounts. In the sample they are
         * 11.1, 22.2 and 33.3. Nothing here checks that CouponValue stays below OriginalPrice or
         * above UseMinMoney.
         */
        private double UseMinMoney;
        private double CouponValue;
        private double OriginalPrice;
        private String WxCouponCode;
        private String CouponDescription;
        /**
         * The begin and end dates are unparsed strings, so ordering or expiry checks need parsing
         * elsewhere.
         */
        private String BeginDate;
        private String EndDate;
        private String StartRangeDate;
        /**
         * RangeDate and RangeDateRead hold two texts for the same range. In the sample they differ
         * only in the separator before the time span: a comma in one and a space in the other.
         */
        private String RangeDate;
        private String RangeDateRead;
        /**
         * These type and frequency fields are int codes whose meanings are not defined in this
         * class.
         */
        private int RangeType;
        private int UseFrequencyType;
        private int UseFrequencyQuantity;
        private int State;
        private String StateReasonContent;
        private int CouponSource;
        private String CouponSourceContent;
        private int MarketingId;
        /**
         * CouponSum and CouponRemaining are independent ints, with 10 and 5 in the sample. No
         * accessor keeps CouponRemaining at or below CouponSum.
         */
        private int CouponSum;
        private int CouponRemaining;
        private int CouponCenterId;
        private int ActivityType;
        private int ActivityId;
        private int UseFrequencyCount;
        /**
         * Services has no initializer, so getServices returns null until setServices is called,
         * unlike the outer lists, which start empty.
         */
        private List<ServicesBean> Services;

        public int getCouponSource() {
            return CouponSource;
        }

        public void setCouponSource(int couponSource) {
            CouponSource = couponSource;
        }

        public int getActivityId() {
            return ActivityId;
        }

        public void setActivityId(int activityId) {
            ActivityId = activityId;
        }

        public int getActivityType() {
            return ActivityType;
        }

        public void setActivityType(int activityType) {
            ActivityType = activityType;
        }

        public int getCouponCenterId() {
            return CouponCenterId;
        }

        public void setCouponCenterId(int couponCenterId) {
            CouponCenterId = couponCenterId;
        }

        /**
         * These accessors come before the CouponCount field they use. Java allows this because
         * instance fields are visible anywhere in the class body.
         */
        public int getCouponCount() {
            return CouponCount;
        }

        public void setCouponCount(int couponCount) {
            CouponCount = couponCount;
        }

        /**
         * CouponCount is not among the sample keys and stays 0 until set.
         */
        private int CouponCount;

        public int getCouponSum() {
            return CouponSum;
        }

        public void setCouponSum(int couponSum) {
            CouponSum = couponSum;
        }

        public int getUseFrequencyCount() {
            return UseFrequencyCount;
        }

        public void setUseFrequencyCount(int useFrequencyCount) {
            UseFrequencyCount = useFrequencyCount;
        }

        public String getStateReasonContent() {
            return StateReasonContent;
        }

        public void setStateReasonContent(String stateReasonContent) {
            StateReasonContent = stateReasonContent;
        }

        public String getCouponSourceContent() {
            return CouponSourceContent;
        }

        public void setCouponSourceContent(String couponSourceContent) {
            CouponSourceContent = couponSourceContent;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getCouponId() {
            return CouponId;
        }

        public void setCouponId(int CouponId) {
            this.CouponId = CouponId;
        }

        public int getUid() {
            return Uid;
        }

        public void setUid(int Uid) {
            this.Uid = Uid;
        }

        public int getStoreId() {
            return StoreId;
        }

        public void setStoreId(int StoreId) {
            this.StoreId = StoreId;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }

        public String getStoreLogo() {
            return StoreLogo;
        }

        public void setStoreLogo(String StoreLogo) {
            this.StoreLogo = StoreLogo;
        }

        public String getStoreAddress() {
            return StoreAddress;
        }

        public void setStoreAddress(String StoreAddress) {
            this.StoreAddress = StoreAddress;
        }

        public int getCouponType() {
            return CouponType;
        }

        public void setCouponType(int CouponType) {
            this.CouponType = CouponType;
        }

        public String getCouponTitle() {
            return CouponTitle;
        }

        public void setCouponTitle(String CouponTitle) {
            this.CouponTitle = CouponTitle;
        }

        public String getCouponImg() {
            return CouponImg;
        }

        public void setCouponImg(String CouponImg) {
            this.CouponImg = CouponImg;
        }

        public String getCouponIcon() {
            return CouponIcon;
        }

        public void setCouponIcon(String CouponIcon) {
            this.CouponIcon = CouponIcon;
        }

        public String getCouponBgImg() {
            return CouponBgImg;
        }

        public void setCouponBgImg(String CouponBgImg) {
            this.CouponBgImg = CouponBgImg;
        }

        /**
         * The boolean getters again use the getIs prefix rather than is.
         */
        public boolean getIsUseVip() {
            return IsUseVip;
        }

        public void setIsUseVip(boolean IsUseVip) {
            this.IsUseVip = IsUseVip;
        }

        public boolean getIsMore() {
            return IsMore;
        }

        public void setIsMore(boolean IsMore) {
            this.IsMore = IsMore;
        }

        public boolean getIsBuyCard() {
            return IsBuyCard;
        }

        public void setIsBuyCard(boolean IsBuyCard) {
            this.IsBuyCard = IsBuyCard;
        }

        /**
         * Returns the stored double with no rounding. Values such as 11.1 keep the usual binary
         * floating-point imprecision.
         */
        public double getUseMinMoney() {
            return UseMinMoney;
        }

        public void setUseMinMoney(double UseMinMoney) {
            this.UseMinMoney = UseMinMoney;
        }

        public double getCouponValue() {
            return CouponValue;
        }

        public void setCouponValue(double CouponValue) {
            this.CouponValue = CouponValue;
        }

        public double getOriginalPrice() {
            return OriginalPrice;
        }

        public void setOriginalPrice(double OriginalPrice) {
            this.OriginalPrice = OriginalPrice;
        }

        public String getWxCouponCode() {
            return WxCouponCode;
        }

        public void setWxCouponCode(String WxCouponCode) {
            this.WxCouponCode = WxCouponCode;
        }

        public String getCouponDescription() {
            return CouponDescription;
        }

        public void setCouponDescription(String CouponDescription) {
            this.CouponDescription = CouponDescription;
        }

        public String getBeginDate() {
            return BeginDate;
        }

        public void setBeginDate(String BeginDate) {
            this.BeginDate = BeginDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getStartRangeDate() {
            return StartRangeDate;
        }

        public void setStartRangeDate(String StartRangeDate) {
            this.StartRangeDate = StartRangeDate;
        }

        /**
         * Returns the text exactly as stored, for example a weekday span followed by a time span.
         */
        public String getRangeDate() {
            return RangeDate;
        }

        public void setRangeDate(String RangeDate) {
            this.RangeDate = RangeDate;
        }

        public String getRangeDateRead() {
            return RangeDateRead;
        }

        public void setRangeDateRead(String RangeDateRead) {
            this.RangeDateRead = RangeDateRead;
        }

        public int getRangeType() {
            return RangeType;
        }

        public void setRangeType(int RangeType) {
            this.RangeType = RangeType;
        }

        public int getUseFrequencyType() {
            return UseFrequencyType;
        }

        public void setUseFrequencyType(int UseFrequencyType) {
            this.UseFrequencyType = UseFrequencyType;
        }

        public int getUseFrequencyQuantity() {
            return UseFrequencyQuantity;
        }

        public void setUseFrequencyQuantity(int UseFrequencyQuantity) {
            this.UseFrequencyQuantity = UseFrequencyQuantity;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getCouponRemaining() {
            return CouponRemaining;
        }

        public void setCouponRemaining(int CouponRemaining) {
            this.CouponRemaining = CouponRemaining;
        }

        public int getMarketingId() {
            return MarketingId;
        }

        public void setMarketingId(int MarketingId) {
            this.MarketingId = MarketingId;
        }

        /**
         * Can return null. Callers must check before iterating.
         */
        public List<ServicesBean> getServices() {
            return Services;
        }

        public void setServices(List<ServicesBean> Services) {
            this.Services = Services;
        }

        /**
         * One service item a coupon applies to. ItemId is text because sample values such as "3-5"
         * contain a hyphen and cannot be read as an int, unlike ServiceBean's int ItemId.
         */
        public static class ServicesBean {
            /**
             * ItemId : 3-5
             * ItemName : 美发-烫发
             */

            private String ItemId;
            /**
             * In the sample, the item name repeats the two-part, hyphen-joined structure of
             * ItemId.
             */
            private String ItemName;

            public String getItemId() {
                return ItemId;
            }

            public void setItemId(String ItemId) {
                this.ItemId = ItemId;
            }

            public String getItemName() {
                return ItemName;
            }

            public void setItemName(String ItemName) {
                this.ItemName = ItemName;
            }
        }
    }

    /**
     * One service line of the order, listed in OrderDetail's Service list. ItemUnit is not among
     * the sample keys.
     */
    public static class ServiceBean {
        /**
         * ItemId : 111
         * ItemName : 13
         * ConsumptionValue : 4.4
         * AfterValue : 4.4
         * PayPrice : 5.5
         */

        private int ItemId;
        private String ItemName;
        /**
         * ConsumptionValue and AfterValue are doubles here, while the outer fields with the same
         * names are strings, so code moving values between the two levels must convert.
         */
        private double ConsumptionValue;
        private double AfterValue;
        /**
         * PayPrice is a double here. In the sample it is 5.5.
         */
        private double PayPrice;
        /**
         * ItemUnit is text and null until set.
         */
        private String ItemUnit;

        public int getItemId() {
            return ItemId;
        }

        public void setItemId(int ItemId) {
            this.ItemId = ItemId;
        }

        public String getItemName() {
            return ItemName;
        }

        public void setItemName(String ItemName) {
            this.ItemName = ItemName;
        }

        public double getConsumptionValue() {
            return ConsumptionValue;
        }

        public void setConsumptionValue(double ConsumptionValue) {
            this.ConsumptionValue = ConsumptionValue;
        }

        public double getAfterValue() {
            return AfterValue;
        }

        public void setAfterValue(double AfterValue) {
            this.AfterValue = AfterValue;
        }

        public double getPayPrice() {
            return PayPrice;
        }

        public void setPayPrice(double PayPrice) {
            this.PayPrice = PayPrice;
        }

        public String getItemUnit() {
            return ItemUnit;
        }

        public void setItemUnit(String ItemUnit) {
            this.ItemUnit = ItemUnit;
        }
    }

    /**
     * One product line of the order. ProductUnit is not among the sample keys and is an int, while
     * ServiceBean's unit is a String.
     */
    public static class ProductsBean {
        /**
         * ProductId : 1
         * ProductTitle : 产品12
         * SkuName : sku名称
         * ProductImg : 1
         * ProductSum : 1
         * PayPrice : 11.0
         */

        private int ProductId;
        private String ProductTitle;
        private String SkuName;
        private String ProductImg;
        /**
         * ProductSum is an int, so fractional quantities cannot be stored. The sample value is 1.
         */
        private int ProductSum;
        private int ProductUnit;
        /**
         * PayPrice is a String here but a double in ServiceBean. For example, "11.0" must go
         * through Double.parseDouble before it can be summed with a service line's 5.5 to give
         * 16.5.
         */
        private String PayPrice;

        public int getProductId() {
            return ProductId;
        }

        public void setProductId(int ProductId) {
            this.ProductId = ProductId;
        }

        public String getProductTitle() {
            return ProductTitle;
        }

        public void setProductTitle(String ProductTitle) {
            this.ProductTitle = ProductTitle;
        }

        public String getSkuName() {
            return SkuName;
        }

        public void setSkuName(String SkuName) {
            this.SkuName = SkuName;
        }

        public String getProductImg() {
            return ProductImg;
        }

        public void setProductImg(String ProductImg) {
            this.ProductImg = ProductImg;
        }

        public int getProductSum() {
            return ProductSum;
        }

        public void setProductSum(int ProductSum) {
            this.ProductSum = ProductSum;
        }

        public int getProductUnit() {
            return ProductUnit;
        }

        public void setProductUnit(int ProductUnit) {
            this.ProductUnit = ProductUnit;
        }

        public String getPayPrice() {
            return PayPrice;
        }

        /**
         * Stores the text as given. Nothing checks that it is numeric, so a non-numeric value only
         * fails later, when it is parsed.
         */
        public void setPayPrice(String PayPrice) {
            this.PayPrice = PayPrice;
        }
    }
}
