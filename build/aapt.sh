#!/bin/bash
# Makes R.java for the app's and every library's R package with Debian's aapt, and the
# resource package (resources.apk) and test_config.properties that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# The R packages that the code imports, besides the manifest's custom package
CODE_PACKAGES="app.client.sky:app.core.login:app.ids:app.kit.login:app.login:app.res:app.res2:app.web:com.selmetix.lib.pui:com.selmetix.login"
python3 build/fixres.py $T/aar
RES_ARGS=(-S src/main/res)
LIB_PACKAGES=""
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # The old support library is there for its classes alone (SmartRefreshLayout implements its
  # NestedScrollingParent); its resources would clash with androidx's.
  [[ $pkg == android.support.* ]] && continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    LIB_PACKAGES="$LIB_PACKAGES:$pkg"
  fi
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/test-config/com/android/tools
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" "${ASSETS[@]}" -I $FRAMEWORK \
  --custom-package com.selmetix.percententerprise --extra-packages "$CODE_PACKAGES$LIB_PACKAGES" \
  -m -J $T/generated-sources/r -F $T/resources.apk
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.selmetix.percententerprise
PROPS
