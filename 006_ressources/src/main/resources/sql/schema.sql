-- Réservation de ressources (matériel, salles) : types, ressources, droits, réservations
CREATE SEQUENCE ressources_type_seq;
CREATE SEQUENCE ressources_ressource_seq;
CREATE SEQUENCE ressources_reservation_seq;
CREATE SEQUENCE ressources_periodicite_seq;

CREATE TABLE ressources_etat (
  id      BIGINT PRIMARY KEY,
  libelle VARCHAR(50) NOT NULL
);

CREATE TABLE ressources_type (
  id               BIGINT PRIMARY KEY,
  libelle          VARCHAR(100) NOT NULL,
  etablissement_id BIGINT       NOT NULL,
  validation       BOOLEAN      NOT NULL DEFAULT FALSE,
  cite_scolaire    BOOLEAN      NOT NULL DEFAULT FALSE
);

CREATE TABLE ressources_ressource (
  id               BIGINT PRIMARY KEY,
  type_id          BIGINT       NOT NULL REFERENCES ressources_type(id) ON DELETE CASCADE,
  libelle          VARCHAR(100) NOT NULL,
  description      VARCHAR(250) NOT NULL DEFAULT '',
  hors_service     BOOLEAN      NOT NULL DEFAULT FALSE,
  motif_indispo    VARCHAR(100) NOT NULL DEFAULT '',
  hs_date          DATE,
  hs_heure         INTEGER,
  hs_minute        INTEGER,
  resa_nb_jour_max INTEGER      NOT NULL DEFAULT 0,
  validation       BOOLEAN      NOT NULL DEFAULT FALSE
);

-- profils autorisés à réserver un type, par établissement
CREATE TABLE ressources_droit_type (
  type_id          BIGINT      NOT NULL REFERENCES ressources_type(id) ON DELETE CASCADE,
  profil           VARCHAR(50) NOT NULL,
  etablissement_id BIGINT      NOT NULL
);

-- valideurs d'un type, d'une ressource
CREATE TABLE ressources_valideur_type (
  type_id     BIGINT NOT NULL REFERENCES ressources_type(id) ON DELETE CASCADE,
  valideur_id BIGINT NOT NULL
);
CREATE TABLE ressources_valideur_ressource (
  ressource_id BIGINT NOT NULL REFERENCES ressources_ressource(id) ON DELETE CASCADE,
  valideur_id  BIGINT NOT NULL
);

-- série d'une réservation périodique (date_fin : fin de la série)
CREATE TABLE ressources_periodicite (
  id                 BIGINT PRIMARY KEY,
  ressource_id       BIGINT    NOT NULL REFERENCES ressources_ressource(id) ON DELETE CASCADE,
  utilisateur_id     BIGINT    NOT NULL,
  motif              VARCHAR(250) NOT NULL DEFAULT '',
  date_debut         TIMESTAMP NOT NULL,
  date_fin           TIMESTAMP NOT NULL,
  date_demande       TIMESTAMP NOT NULL DEFAULT now(),
  type_periodicite   INTEGER   NOT NULL DEFAULT 1,
  etat_id            BIGINT    NOT NULL REFERENCES ressources_etat(id),
  visible            BOOLEAN   NOT NULL DEFAULT TRUE,
  demande_traite_lu  BOOLEAN   NOT NULL DEFAULT FALSE
);

CREATE TABLE ressources_reservation (
  id                 BIGINT PRIMARY KEY,
  ressource_id       BIGINT    NOT NULL REFERENCES ressources_ressource(id) ON DELETE CASCADE,
  utilisateur_id     BIGINT    NOT NULL,
  motif              VARCHAR(250) NOT NULL DEFAULT '',
  refus              VARCHAR(250) NOT NULL DEFAULT '',
  date_debut         TIMESTAMP NOT NULL,
  date_fin           TIMESTAMP NOT NULL,
  date_demande       TIMESTAMP NOT NULL DEFAULT now(),
  etat_id            BIGINT    NOT NULL REFERENCES ressources_etat(id),
  periodicite_id     BIGINT    REFERENCES ressources_periodicite(id) ON DELETE CASCADE,
  visible            BOOLEAN   NOT NULL DEFAULT TRUE,
  demande_traite_lu  BOOLEAN   NOT NULL DEFAULT FALSE
);
CREATE INDEX ressources_reservation_ress_idx ON ressources_reservation(ressource_id, date_debut);
