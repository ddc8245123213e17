#!/bin/bash
# Unpacks each AAR that Maven copied into target/aar, puts its classes into target/classes, compiles
# src/main/res with the AARs' resources into target/resources.ap_ and writes R.java for the app and every AAR package.
set -e
cd "$(dirname "$0")/.."
aar=target/aar
res=(-S src/main/res)
# R packages that the code imports (or uses unqualified in its own package), all from the same resources
pkgs=(com.filter.camera.lite com.filter.camera.lite.puzzle app.photo.core.module.model app.camera app.browser.core app.dramevio
  app.filter.camera.lite.store app.resources com.bramerel.edit.free.material org.hulk.mediation.ssp com.qq.e app.ui.base
  app.filter.camera.lite.puzzle solsaTia)
mkdir -p target/classes target/generated-sources/r
for f in "$aar"/*.aar; do
  d="${f%.aar}"
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$f")")
  [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../../$d/classes.jar")
  if [ -d "$d/res" ]; then
    # aapt reads the older resource syntax: <id> tags become <item type="id">, and android: attrs lose a format
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' -e '/<attr name="android:lStar"/d' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  ${extra:+--extra-packages "$extra"} -F target/resources.ap_
