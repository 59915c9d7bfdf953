#!/usr/bin/env bash
# AAR の classes.jar を target/classes に展開し、アプリと AAR のリソースを Debian の aapt でまとめる。
# 出力: target/res.apk（Robolectric が読む）、target/generated-sources/r（ライブラリの R）
set -euo pipefail
T=target
rm -rf "$T/aarx" "$T/generated-sources/r"
mkdir -p "$T/aarx" "$T/classes" "$T/generated-sources/r"
S=() PKGS=()
for aar in "$T"/aar/*.aar; do
  d="$T/aarx/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ]; then
    # Debian の aapt（Android 10）が読めない書き方を直す
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    S+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
# テスト用 AAR（Robolectric が使う androidx.test）はクラスのみ
for aar in "$T"/aar-test/*.aar; do
  unzip -q -o -d "$T/test-classes" "$aar" classes.jar && unzip -q -o "$T/test-classes/classes.jar" -d "$T/test-classes" && rm "$T/test-classes/classes.jar"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J "$T/generated-sources/r" -F "$T/res.apk"
# アプリの R は src/main/java/.../R.java（番号は public.xml で固定）
rm -f "$T/generated-sources/r/jp/co/zalnetor/todock/demanded/R.java"
