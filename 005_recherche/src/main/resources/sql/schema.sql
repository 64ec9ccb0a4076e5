-- Index des contenus du portail, lu par la recherche (apiRechercheBusiness)
CREATE TABLE indexe_contenu (
  id            BIGSERIAL PRIMARY KEY,
  type_contenu  VARCHAR(50)  NOT NULL,
  titre         VARCHAR(255) NOT NULL,
  contenu       TEXT         NOT NULL DEFAULT '',
  url           VARCHAR(500),
  auteur_nom    VARCHAR(100),
  auteur_prenom VARCHAR(100),
  groupe_id     BIGINT,
  date_creation TIMESTAMP    NOT NULL DEFAULT now()
);
