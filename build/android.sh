#!/usr/bin/env bash
# Android steps of the Maven build (called from pom.xml, phase generate-sources):
# unpacks the AARs that the dependency plugin copied, puts their classes on the class path
# (target/classes, or target/test-classes for the test-only ones), runs Debian's aapt over the
# app's and the AARs' resources (R for every package, and the resource file Robolectric reads),
# and compiles the JNI library random-lib.
set -euo pipefail
target=$1 framework=$2 java_home=$3
aars=$target/aar
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar" classes.jar AndroidManifest.xml res)
  case $(basename "$dir") in
    androidx.test*) out=$target/test-classes ;;
    *) out=$target/classes ;;
  esac
  mkdir -p "$out"
  (cd "$out" && jar xf "$dir/classes.jar" && rm -rf META-INF)
done

packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aars"/*/AndroidManifest.xml | sort -u | paste -sd:)
res_dirs=()
for res in "$aars"/*/res; do res_dirs+=(-S "$res"); done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "cn.alrotor.app.alipay:com.hb.dialog:$packages"

mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/native/librandom-lib.so" src/main/cpp/random-lib.c
