#!/usr/bin/env bash
# Run by Maven before compiling: unzips the support library AARs' classes into target/classes,
# builds the asset database from src/main/sql/futo.sql, and has Debian's aapt write R and the
# resource APK that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=target
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/assets" \
  "$target/test-classes/com/android/tools"
res_args=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf "$target/aar/$name" && unzip -q -o "$aar" -d "$target/aar/$name"
  [ -f "$target/aar/$name/classes.jar" ] && unzip -q -o "$target/aar/$name/classes.jar" -d "$target/classes"
  [ -d "$target/aar/$name/res" ] && res_args+=(-S "$target/aar/$name/res")
done
cp -r src/main/assets/. "$target/assets/" 2>/dev/null || true
rm -f "$target/assets/futo.db" && sqlite3 "$target/assets/futo.db" < src/main/sql/futo.sql
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_args[@]}" --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.cardview:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.transition \
  -I /usr/share/android-framework-res/framework-res.apk -A "$target/assets" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_merged_assets=$PWD/$target/assets
android_custom_package=com.rendavik.harmattan.e_learning
PROPS
