#!/usr/bin/env bash
# Unpacks the AAR dependencies, runs Debian's aapt to make R for the app and its libraries,
# and writes Robolectric's test_config.properties. Called by Maven at generate-sources.
set -euo pipefail
out="$1"; framework="$2"
root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar-res"
resdirs=(); packages=()
for aar in "$out"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name="$(basename "$aar" .aar)"; dir="$out/aar-unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then (cd "$out/classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/*'); fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra="$(IFS=:; echo "${packages[*]:-}")"
mkdir -p "$root/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${resdirs[@]}" -I "$framework" -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" ${extra:+--extra-packages "$extra"} -0 mp3 -0 mp4
# aapt refuses the app's Chinese asset names, so the assets are stored into the package here, with
# UTF-8 names and uncompressed (so that AssetManager.openFd works on them).
python3 - "$root/src/main" "$out/resources.ap_" <<'PY'
import os, sys, zipfile
main, apk = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(apk, "a", zipfile.ZIP_STORED) as z:
    for name in sorted(os.listdir(os.path.join(main, "assets"))):
        z.write(os.path.join(main, "assets", name), "assets/" + name)
PY
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.example.mentaldrillapp
PROPS
