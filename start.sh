#!/usr/bin/env bash
# Starts the stand-in servers as their own process with their seed data, then opens the app's launcher activity
# (SplashScreenActivity) under Robolectric with the app's server setting pointed at them (services, e-mail and
# file hosts: AppTest.pointAppAt). Prints the screen it reached and saves it as app/target/start-screen.png.
# Usage: bash start.sh [user:password]   (with an account it signs in on the login screen and goes on from there)
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile
mkdir -p target
java -cp "app/target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar" \
  com.beltetro.standin.StandInServer 0 > target/standin.log 2>&1 &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 100); do grep -q 'running at' target/standin.log && break; sleep 0.1; done
url=$(sed -n 's/.*running at \(http[^ ]*\).*/\1/p' target/standin.log)
echo "Stand-in servers at $url (log: target/standin.log)"
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstandin.url="$url" ${1:+-Dsignin="$1"} \
  | grep -E "^Reached screen|ERROR|FAIL" || true
