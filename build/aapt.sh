#!/bin/bash
# Puts the classes of the unpacked AARs on the class path (target/classes), links the app's
# and the AARs' resources with aapt into one resource APK and writes R for every package.
set -e
cd "$(dirname "$0")/.."
out=target
mkdir -p $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res=() pkgs=()
for f in $out/aar/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    # aapt reads <item type="id"> where newer AARs write <id>
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out/classes
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
pkgs+=(com.ft.extraslib com.ft.ads com.ft.net)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $out/generated-sources/r -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ft.scanner
P
# The code loads OpenCV as System.loadLibrary("opencv_java3"): openpnp's native library under that name
case "$(uname -m)" in aarch64|arm64) arch=ARMv8 ;; *) arch=x86_64 ;; esac
mkdir -p $out/native
if [ ! -f $out/native/libopencv_java3.so ]; then
  jar=$(find ~/.m2/repository/org/openpnp/opencv -name 'opencv-*.jar' | head -1)
  unzip -qo -j "$jar" "nu/pattern/opencv/linux/$arch/libopencv_java490.so" -d $out/native
  mv $out/native/libopencv_java490.so $out/native/libopencv_java3.so
fi
