-- Exemple Adl de l'application incident (AdlDao, AdlMessageDao)
CREATE TABLE incident_adl (
  id   BIGSERIAL PRIMARY KEY,
  nom  VARCHAR(100) NOT NULL
);
CREATE TABLE incident_adl_message (
  id            BIGSERIAL PRIMARY KEY,
  date_creation TIMESTAMP NOT NULL DEFAULT now(),
  valeur        TEXT      NOT NULL DEFAULT ''
);
