#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes.jar on the class path (unpacked into
# target/classes) and builds R.java (the app's and each library's) and the resource package that
# Robolectric loads, with Debian's aapt.
set -euo pipefail
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aar-x
res=() packages=()
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    # aapt 1 reads ids only in their long form.
    find "$d/res" -path "*values*" -name "*.xml" -exec sed -i -E -e "/android:lStar/d" -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#' {} +
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -m -J $t/generated-sources/r -F $t/resources.ap_
