#!/usr/bin/env bash
# (Re)creates the suite's PostgreSQL database and loads every module's schema and seed rows:
# socle-api's first (the platform's tables), then each part's own src/main/resources/sql/{schema,seed}.sql.
# Settings: PGHOST (default 127.0.0.1), PGPORT (5432), PGUSER (postgres), ENT_DB (ent).
set -euo pipefail
cd "$(dirname "$0")/.."
export PGHOST="${PGHOST:-127.0.0.1}" PGPORT="${PGPORT:-5432}" PGUSER="${PGUSER:-postgres}"
DB="${ENT_DB:-ent}"
psql -q -d postgres -v ON_ERROR_STOP=1 -c "DROP DATABASE IF EXISTS $DB WITH (FORCE)" -c "CREATE DATABASE $DB ENCODING 'UTF8' TEMPLATE template0"
load() { [ -f "$1" ] && psql -q -d "$DB" -v ON_ERROR_STOP=1 -f "$1" >/dev/null; return 0; }
load socle-api/src/main/resources/sql/schema.sql
load socle-api/src/main/resources/sql/seed.sql
for d in [0-9][0-9][0-9]_*; do
  load "$d/src/main/resources/sql/schema.sql"
  load "$d/src/main/resources/sql/seed.sql"
done
echo "database $DB ready"
