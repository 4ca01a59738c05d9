#!/bin/bash
# Starts the app as a phone would, under Robolectric, with the server stand-in (stubs/server) on
# this machine. Arguments go to Maven, e.g. ./start.sh -Dapp.steps="wait:1000;back"
cd "$(dirname "$0")"
PORT=${PORT:-8642}
mkdir -p target
java stubs/server/StubServer.java $PORT stubs/server/data > target/stub-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
for i in $(seq 1 60); do (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break; sleep 1; done
mvn -B -q test -Dtest=StartApp -Dco.syvizo.server=http://127.0.0.1:$PORT "$@"
