#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar onto the class paths, and runs Debian's aapt
# once over the app's and the AARs' resources: it writes com.tk.bit.bitface.R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/aapt $t/generated-sources/apklib
res=(-S src/main/res) pkgs=()
for aar in $t/aar/main/*.aar $t/aar/main/*.apklib; do
  d=$t/exploded/$(basename "$aar")
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$aar" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  for j in "$d"/libs/*.jar; do [[ $aar == *.apklib || ! -f $j ]] || unzip -qo "$j" -d $t/classes; done
  [ -d "$d/src" ] && cp -r "$d/src/." $t/generated-sources/apklib/
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in $t/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$aar")" ] && continue
  d=$t/exploded/test-$(basename "$aar")
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$aar" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/test-classes
done
# IcsLinearLayout's private method clashes with a public one of LinearLayout on this SDK
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
  $t/generated-sources/apklib/com/viewpagerindicator/IcsLinearLayout.java 2>/dev/null || true
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -J $t/generated-sources/aapt -F $t/resources.ap_
