#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aars on the class path (target/classes), makes R with
# Debian's aapt from src/main/res and the AARs' res, and makes the stand-in server's certificate.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar"
for a in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done
  if [ -d "$d/res" ]; then
    rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v[4-9][0-9]*
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
  fi
done
res=(-S "$base/src/main/res")
for n in com.google.android.material.material androidx.appcompat.appcompat androidx.appcompat.appcompat-resources; do
  res+=(-S "$t/aar/$n/res")
done
pkgs=()
for d in "$t"/aar/*/; do
  n=$(basename "$d")
  case $n in com.google.android.material.material|androidx.appcompat.appcompat|androidx.appcompat.appcompat-resources) ;;
    *) [ -d "$d/res" ] && res+=(-S "$d/res") ;; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && grep -rqaF "${p//.//}/R\$" "$t/classes" && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -J "$t/generated-sources/r" -F "$t/resources.ap_"
[ -f "$t/server.jks" ] || keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=wallpapers.example -ext SAN=dns:wallpapers.example,dns:ads-config.example \
  -keystore "$t/server.jks" -storetype JKS -storepass changeit -keypass changeit 2>/dev/null
