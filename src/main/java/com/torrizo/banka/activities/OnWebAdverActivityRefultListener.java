package com.torrizo.banka.activities;

import android.content.Intent;

public interface OnWebAdverActivityRefultListener {
    void onActivityRefult(int requestCode, int resultCode, Intent data);
}
