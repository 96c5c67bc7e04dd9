package com.alnevio.u51.data.model.bill;

import com.alnevio.u51.util.DateUtils;

public class ProductItem {
    private String extra;
    private int flag;
    private String image;
    private long itemId;
    private String label;
    private String link;
    private String note;
    private int ordinal;
    private double originalPrice;
    private double price;
    private ProductDetail product;
    private int quantity;
    private int rank;
    private int sort;
    private String subtitle;
    private String title;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public ProductDetail getProduct() {
        return product;
    }

    public void setProduct(ProductDetail product) {
        this.product = product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The alert id (AutoId). */
    public long getId() {
        return itemId;
    }

    /** The alert name (AlertName). */
    public String getName() {
        return subtitle;
    }

    /** The amount of one period (PeriodAmount). */
    public double getAmount() {
        return price;
    }

    /** The pay date (PayDate). */
    public String getRepaymentDate() {
        return link;
    }

    public String getRepayTime() {
        return link;
    }

    public ProductDetail getDetail() {
        return product;
    }

    /** Periods left: the total (TotalPeriod) less the current one (CurrPeriodNo). */
    public int getRemainingPeriods() {
        return ordinal - rank;
    }

    /** Days from today to the pay date, negative once it is past. */
    public int getCount() {
        return link == null || link.length() < 10 ? 0 : DateUtils.getDaysFromToday(link.substring(0, 10));
    }
}
