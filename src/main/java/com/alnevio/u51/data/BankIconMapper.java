/*
 * Maps a numeric bank type ID to the drawable resource of its icon through one static switch, and
 * returns a default icon for any ID that is not listed. The method keeps no state.
 */
package com.alnevio.u51.data;

import com.alnevio.u51.R;

/**
 * 银行图标映射器，根据银行类型 ID 返回对应的图标资源
 */
public final class BankIconMapper {

    /**
     * IDs are not contiguous: 28 to 30, 32 and 60 have no case and fall to the default. So do
     * zero, negative IDs and any ID above 79.
     */
    public static int getBankIcon(int bankId) {
        switch (bankId) {
            case 1:  return R.drawable.bank_icon_zs;
            case 2:  return R.drawable.bank_icon_gf;
            case 3:  return R.drawable.bank_icon_gd;
            case 4:  return R.drawable.bank_icon_hx;
            case 5:  return R.drawable.bank_icon_js;
            case 6:  return R.drawable.bank_icon_ms;
            case 7:  return R.drawable.bank_icon_ny;
            case 8:  return R.drawable.bank_icon_pf;
            case 9:  return R.drawable.bank_icon_xy;
            case 10: return R.drawable.bank_icon_zg;
            case 11: return R.drawable.bank_icon_zx;
            case 12: return R.drawable.bank_icon_gs;
            case 13: return R.drawable.bank_icon_jt;
            case 14: return R.drawable.bank_icon_yc;
            case 15: return R.drawable.bank_icon_pa;
            case 16: return R.drawable.bank_icon_sf;
            case 17: return R.drawable.bank_icon_nb;
            case 18: return R.drawable.bank_icon_bj;
            case 19: return R.drawable.bank_icon_dy;
            case 20: return R.drawable.bank_icon_hb;
            case 21: return R.drawable.bank_icon_dl;
            case 22: return R.drawable.bank_icon_hs;
            case 23: return R.drawable.bank_icon_wz;
            case 24: return R.drawable.bank_icon_cqrc;
            case 25: return R.drawable.bank_icon_cqc;
            case 26: return R.drawable.bank_icon_gz;
            case 27: return R.drawable.bank_icon_lz;
            case 31: return R.drawable.bank_icon_yz;
            case 33: return R.drawable.bank_icon_sh;
            case 34: return R.drawable.bank_icon_nx;
            case 35: return R.drawable.bank_icon_cs;
            case 36: return R.drawable.bank_icon_jsnx;

            // Case order does not matter to a switch, so a new ID can go anywhere. A label that
            // already appears elsewhere is a compile error, so check the whole list before adding
            // one.
            case 41: return R.drawable.bank_icon_jiangsu;
            case 43: return R.drawable.bank_icon_citi;
            case 44: return R.drawable.bank_icon_baoshang;

            // Four IDs, 37, 42, 57 and 77, share one icon through fall-through labels.
            case 37:
            case 42:
            case 57:
            case 77: return R.drawable.bank_icon_fjnx;

            case 38: return R.drawable.bank_icon_cd;
            case 39: return R.drawable.bank_icon_fd;
            case 40: return R.drawable.bank_icon_hz;

            case 45: return R.drawable.bank_icon_taizhou;
            case 46: return R.drawable.bank_icon_huarun;
            case 47: return R.drawable.bank_icon_jilin;
            case 48: return R.drawable.bank_icon_jinzhou;
            case 49: return R.drawable.bank_icon_shangrao;
            case 50: return R.drawable.bank_icon_longjiang;

            case 51: return R.drawable.bank_icon_qinghai;
            case 52: return R.drawable.bank_icon_hankou;
            case 53: return R.drawable.bank_icon_gzns;
            case 54: return R.drawable.bank_icon_bjns;
            // IDs 55 and 66 both return the same zfb drawable, so the icon alone cannot tell them
            // apart.
            case 55: return R.drawable.bank_icon_zfb;
            case 56: return R.drawable.bank_icon_cdyh;
            case 58: return R.drawable.bank_icon_caifut;
            case 59: return R.drawable.bank_icon_zd;

            // The lookup continues unbroken from 61 to 79, with 77 handled by the shared
            // fall-through group above.
            case 61: return R.drawable.bank_icon_unicom;
            case 62: return R.drawable.bank_icon_mobile;
            case 63: return R.drawable.bank_icon_telecom;
            case 64: return R.drawable.bank_icon_bbw;
            case 65: return R.drawable.bank_icon_urcb;
            case 66: return R.drawable.bank_icon_zfb;
            case 67: return R.drawable.bank_icon_heb;
            case 68: return R.drawable.bank_icon_jj;
            case 69: return R.drawable.bank_icon_ql;
            case 70: return R.drawable.bank_icon_tj;
            case 71: return R.drawable.bank_icon_nj;
            case 72: return R.drawable.bank_icon_zjtlsy;
            case 73: return R.drawable.bank_icon_shns;
            case 74: return R.drawable.bank_icon_qd;
            case 75: return R.drawable.bank_icon_kl;
            case 76: return R.drawable.bank_icon_jn;
            case 78: return R.drawable.bank_icon_nc;
            case 79: return R.drawable.bank_icon_jnns;

            // Every unmapped ID lands here, so callers always get a drawable resource back and
            // need no null or zero check.
            default: return R.drawable.bank_icon_default;   // 通用图标
        }
    }
}
