#!/usr/bin/env bash
# Android 构建步骤（Maven 的 generate-sources 阶段调用）：
# 解开 AAR，把 classes.jar 放进类路径，aapt 生成 R 和资源包，写 BuildConfig、
# Robolectric 的 test_config.properties，以及后端替身的证书。
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-unpacked $T/classes $T/test-classes/com/android/tools $T/generated-sources/aapt

unpack() { # $1 aar, $2 dest classes folder
  local name dir
  name=$(basename "$1" .aar)
  dir=$T/aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'
  for j in "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'
  done
  return 0
}

RES_ARGS=()
PACKAGES=()
for aar in $T/aars/main/*.aar; do
  unpack "$aar" $T/classes
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && PACKAGES+=("$pkg")
done
for aar in $T/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -S src/main/res "${RES_ARGS[@]}" \
  -A src/main/assets \
  -M src/main/AndroidManifest.xml \
  -I $FRAMEWORK \
  --extra-packages "$EXTRA" \
  -J $T/generated-sources/aapt \
  -F $T/resources.ap_

mkdir -p $T/generated-sources/aapt/com/dramevik/nutcards
cat > $T/generated-sources/aapt/com/dramevik/nutcards/BuildConfig.java <<'JAVA'
/** 由 tools/android-build.sh 生成。 */
package com.dramevik.nutcards;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.dramevik.nutcards";
}
JAVA

ROOT=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$ROOT/$T/resources.ap_
android_custom_package=com.dramevik.nutcards
PROPS

# 后端替身的自签名证书与信任库
C=$T/stub-certs
if [ ! -f $C/truststore.p12 ]; then
  rm -rf $C
  mkdir -p $C
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore $C/server.p12 -storepass changeit -keypass changeit -dname "CN=stub" \
    -ext SAN=dns:api.app.example,dns:conf.app.example,dns:h5.app.example,dns:www.vendor.example,dns:www.shop.example,dns:ws.vendor.example,dns:ws.shop.example,dns:oss.app.example,dns:bweb.shop.example,dns:www.app.example,dns:localhost,ip:127.0.0.1,ip:127.0.0.2 >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore $C/server.p12 -storepass changeit -file $C/stub.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file $C/stub.cer -storetype PKCS12 \
    -keystore $C/truststore.p12 -storepass changeit >/dev/null 2>&1
fi
