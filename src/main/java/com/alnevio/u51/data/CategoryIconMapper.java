/*
 * Maps a transaction category ID to a drawable resource through one static switch, falling back to
 * an unknown-category icon for unlisted IDs.
 */
package com.alnevio.u51.data;

import com.alnevio.u51.R;

/**
 * 交易分类图标映射器，根据分类 ID 返回对应的图标资源
 */
public final class CategoryIconMapper {

    /**
     * Only 25 scattered IDs are mapped. IDs between them, such as 2 to 7, get the unknown icon
     * rather than the icon of the nearest lower ID.
     */
    public static int getCategoryIcon(int categoryId) {
        switch (categoryId) {
            case 1:  return R.drawable.icon_category_chihe;
            case 8:  return R.drawable.icon_category_wanle;
            case 15: return R.drawable.icon_category_gouwu;
            case 23: return R.drawable.icon_category_shenghuo;
            case 32: return R.drawable.icon_category_aiche;
            case 40: return R.drawable.icon_category_chailv;
            case 47: return R.drawable.icon_category_yinhan;
            // Several icons come in _hong and _lv variants under different IDs; for example, 53
            // and 80 both return a qita icon, but different ones. Choose by ID, not by drawable
            // name.
            case 53: return R.drawable.icon_category_qita_hong;
            case 56: return R.drawable.icon_category_quxian;
            case 57: return R.drawable.icon_category_zhuan_hong;
            case 61: return R.drawable.icon_category_baoxiao_hong;
            case 64: return R.drawable.icon_category_jiedai_hong;
            case 68: return R.drawable.icon_category_touzi_hong;
            case 71: return R.drawable.icon_category_xinshui;
            case 76: return R.drawable.icon_category_hongli;
            case 79: return R.drawable.icon_category_zujin;
            case 80: return R.drawable.icon_category_qita_lv;
            case 86: return R.drawable.icon_category_cunchu;
            case 87: return R.drawable.icon_category_zhuan_lv;
            case 91: return R.drawable.icon_category_baoxiao_lv;
            case 94: return R.drawable.icon_category_jiedai_lv;
            case 98: return R.drawable.icon_category_touzi_lv;
            case 105: return R.drawable.icon_category_zhifubao;
            case 106: return R.drawable.icon_category_caifutong;
            case 107: return R.drawable.icon_category_wanggou;
            // Any ID not listed above, including zero and negative IDs, gets the unknown-category
            // icon.
            default: return R.drawable.icon_category_unknown;
        }
    }
}
