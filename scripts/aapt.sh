#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in
# target/aar, puts their classes on the class path (target/classes), and packages the app's
# resources and assets with aapt into target/resources.ap_, writing R for the AAR packages.
# The hand-written R classes (com.example.unimpdemo, com.fh.unimodule, cn.talvilix.superpermission,
# com.green.tino_dimens) stay: aapt's main R goes to a package of its own.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
rm -rf target/aar-x target/generated-sources/r
mkdir -p target/aar-x target/classes target/generated-sources/r
res=()
pkgs=()
for a in target/aar/*.aar; do
  d=$top/target/aar-x/$(basename "$a" .aar)
  mkdir -p "$d"
  (cd "$d" && jar xf "$top/$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd target/classes && jar xf "$j"); fi
  done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
  fi
done
rm -rf target/classes/META-INF/*.SF target/classes/META-INF/*.RSA target/classes/META-INF/*.DSA
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets \
  --ignore-assets '!.svn:!.git:!.ds_store:!*.scc:.*:!CVS:!thumbs.db:!picasa.ini:!*~' \
  -F target/resources.ap_ -J target/generated-sources/r \
  --custom-package com.example.unimpdemo.res \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
