#!/bin/bash
# Builds packs/ID.sqlite, the pack files StubServer serves, from packs.json with the sqlite3 CLI, in the layout
# the app's installer (m.getpacks.install.PackDatabase/PackInstaller) reads: one section, its words, for each word
# the other words as options (each with its own question and answer). Run once after editing packs.json: bash stubs/server/data/build-packs.sh
set -e
cd "$(dirname "$0")"
python3 - <<'PY' | while read -r id; do rm -f packs/$id.sqlite; sqlite3 packs/$id.sqlite < packs/$id.sql; rm packs/$id.sql; done
import json
q = lambda s: "'" + str(s).replace("'", "''") + "'"
for p in json.load(open("packs.json")):
    i, terms = p["id"], p["terms"]
    sql = ["CREATE TABLE vocabulary_sections (_id INTEGER PRIMARY KEY, title TEXT);",
           "CREATE TABLE vocabulary_items (_id INTEGER PRIMARY KEY, question TEXT, answer TEXT, isFlippable INTEGER, questionLanguageId INTEGER,"
           " answerLanguageId INTEGER, questionPrefix TEXT, questionPostfix TEXT, answerPrefix TEXT, answerPostfix TEXT);",
           "CREATE TABLE vocabulary_iteminformation (_id INTEGER PRIMARY KEY, itemId INTEGER, type INTEGER, content TEXT);",
           "CREATE TABLE vocabulary_options (_id INTEGER PRIMARY KEY, question TEXT, answer TEXT, questionSimilarity INTEGER, answerSimilarity INTEGER,"
           " forItemId INTEGER, sourceItemId INTEGER, questionPrefix TEXT, questionPostfix TEXT, answerPrefix TEXT, answerPostfix TEXT);",
           "CREATE TABLE vocabulary_sectionitems (_id INTEGER PRIMARY KEY, sectionID INTEGER, itemID INTEGER, teachingOrder INTEGER);",
           "INSERT INTO vocabulary_sections VALUES (%d, %s);" % (i, q(p["title"]))]
    for n, (question, answer) in enumerate(terms, 1):
        item = i * 100 + n
        sql.append("INSERT INTO vocabulary_items VALUES (%d, %s, %s, 1, %d, %d, '', '', '', '');" % (item, q(question), q(answer), p["sourceLanguageId"], p["targetLanguageId"]))
        sql.append("INSERT INTO vocabulary_sectionitems VALUES (%d, %d, %d, %d);" % (item, i, item, n))
        for k, (other_q, other_a) in enumerate(terms, 1):
            if k != n:
                sql.append("INSERT INTO vocabulary_options VALUES (%d, %s, %s, 0, 0, %d, %d, '', '', '', '');" % (item * 100 + k, q(other_q), q(other_a), item, i * 100 + k))
    open("packs/%d.sql" % i, "w").write("\n".join(sql) + "\n")
    print(i)
PY
