#!/bin/bash
# Unpacks the support libraries' classes from their AARs and builds R and the resource apk with aapt.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-res
mkdir -p $T/test-classes
for aar in $T/aar/*.aar; do
  out=$T/classes
  case "$aar" in */androidx.test.*) out=$T/test-classes;; esac
  unzip -p "$aar" classes.jar > $T/aar-classes.jar 2>/dev/null || continue
  unzip -qo $T/aar-classes.jar -d $out -x 'META-INF/*' || [ $? = 11 ]
done
unzip -qo $T/aar/*gridlayout-v7-*.aar 'res/*' -d $T/aar-res/gridlayout
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.gridlayout \
  -M src/main/AndroidManifest.xml -S src/main/res -S $T/aar-res/gridlayout/res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.alnevio.u51
P
