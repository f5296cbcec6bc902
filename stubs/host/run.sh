#!/usr/bin/env bash
# Host side: builds the app, then starts it under Robolectric and drives it with the steps read from
# standard input (see HostSession). NO_BUILD=1 skips the build (e.g. for a second instance).
set -euo pipefail
cd "$(dirname "$0")/../.."
# The phone's environment: Android always sets EXTERNAL_STORAGE.
export EXTERNAL_STORAGE=${EXTERNAL_STORAGE:-/sdcard}
if [ -z "${NO_BUILD:-}" ]; then
  mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/host.classpath
fi
exec java --add-opens=java.base/java.io=ALL-UNNAMED -cp "target/test-classes:target/classes:$(cat target/host.classpath)" com.pelnemex.host.AppRunner "$@"
