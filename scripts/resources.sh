#!/usr/bin/env bash
# Unzips the aar files that maven-dependency-plugin copied to target/aar-files and builds the
# resource package (target/resources.ap_) and every R class with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/generated-sources/r
res=(-S src/main/res)
packages=()
for f in target/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  unzip -q -o "$f" -d "target/aar/$name"
  [ -f "target/aar/$name/classes.jar" ] || (cd "target/aar/$name" && mkdir -p empty && jar cf classes.jar -C empty .)
  if [ -d "target/aar/$name/res" ] && [ -n "$(ls -A "target/aar/$name/res")" ]; then
    res+=(-S "target/aar/$name/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "target/aar/$name/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
