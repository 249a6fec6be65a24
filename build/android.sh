#!/usr/bin/env bash
# Run by Maven (generate-sources). Puts the classes of the AARs that Maven copied to target/aar,
# and of React Native's AAR from npm, on the class path (target/classes); makes R and the resource
# apk with Debian's aapt; writes Robolectric's test config and the stand-in backend's certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes" "$T/gen" "$T/test-classes/com/android/tools"
rn=package/android/com/facebook/react/react-native/0.63.5/react-native-0.63.5.aar
if [ ! -f "$T/aar/react-native-0.63.5.aar" ]; then
  (cd "$T" && npm pack --silent react-native@0.63.5 >/dev/null && tar xzf react-native-0.63.5.tgz "$rn" \
    && mv "$rn" aar/ && rm -rf package react-native-0.63.5.tgz)
fi
res=() pkgs=()
for a in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
    done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/gen" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.android.vouch365
EOT
# The stand-in serves https://api.example (stubs/hosts maps it to this machine) with a self-signed
# certificate; the test JVM trusts it through stub-trust.p12.
if [ ! -f "$T/stub-trust.p12" ]; then
  rm -f "$T/stub.p12" "$T/stub.cer"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
    -ext SAN=dns:api.example -storetype PKCS12 -keystore "$T/stub.p12" -storepass changeit >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore "$T/stub.p12" -storepass changeit -file "$T/stub.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file "$T/stub.cer" -storetype PKCS12 \
    -keystore "$T/stub-trust.p12" -storepass changeit >/dev/null 2>&1
fi
