package com.alnevio.u51.data.model.ebank;

/**
 * 指令
 * 
 */
public final class BankCmdField {
    /**
     * autoID
     */
    private int autoId;

    /**
     * name
     */
    private String name;

    /**
     * code
     */
    private String code;

    /**
     * value
     */
    private String value;

    /**
     * desc
     */
    private String desc;

    /**
     * regular
     */
    private String regular;

    /**
     * index
     */
    private int index;

    /**
     * findFieldVal
     */
    private BankFindFieldVal findFieldVal;

    /**
     * @param autoId int
     */
    public final void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    /**
     * @param findFieldVal BankFindFieldVal
     */
    public final void setFindFieldVal(BankFindFieldVal findFieldVal) {
        // May be left null; toString then prints null for it, and getFindFieldVal returns null.
        this.findFieldVal = findFieldVal;
    }

    /**
     * @param name String
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * @return String
     */
    public final String getCode() {
        return code;
    }

    /**
     * @param index int
     */
    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * @param code String
     */
    public final void setCode(String code) {
        this.code = code;
    }

    /**
     * @return String
     */
    public final String getValue() {
        return value;
    }

    /**
     * @param value String
     */
    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * @return String
     */
    public final String getDesc() {
        return desc;
    }

    /**
     * @param desc String
     */
    public final void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @return String
     */
    public final String getRegular() {
        return regular;
    }

    /**
     * @param regular String
     */
    public final void setRegular(String regular) {
        // regular is kept as given, with no check of its content.
        this.regular = regular;
    }

    /**
     * @return BankFindFieldVal
     */
    public final BankFindFieldVal getFindFieldVal() {
        // Returns the stored object, so changes to it affect this field.
        return this.findFieldVal;
    }

    /**
     * @return String
     */
    public final String getName() {
        return name;
    }

    @Override
    public final String toString() {
        // String concatenation prints null fields as null; findFieldVal is rendered by
        // BankFindFieldVal.toString. The label text BankCMDFiled differs from the class name, so
        // search logs by the label.
        return "BankCMDFiled [autoID=" + autoId + ", name=" + name + ", code="
                + code + ", value=" + value + ", desc=" + desc + ", regular="
                + regular + ", index=" + index + ", findFieldVal="
                + findFieldVal + "]";
    }

    /** The import pages read a field under these names: its code, */
    public final String getKey() {
        return code;
    }

    /** its name, */
    public final String getTitle() {
        return name;
    }

    /** the pattern a value must match, */
    public final String getRegex() {
        return regular;
    }

    /** the hint that describes it, */
    public final String getRule() {
        return desc;
    }

    public final String getRuleText() {
        return desc;
    }

    /** the options of a radio field (a JSON array), */
    public final String getOptions() {
        return value;
    }

    /** and the page that finds its value. */
    public final BankFindFieldVal getFindField() {
        return findFieldVal;
    }
}
